/*
 * Deletes an avatar image file on a background thread. Only when the file deletion reports success
 * does it remove the avatar's database record by id. Any exception is printed and swallowed.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

final class AvatarDeleteThread extends Thread {
	final String avatarName;
	final int avatarId;
	   AvatarDeleteThread(String pic,int id){
		this.avatarName = pic;
		this.avatarId = id;
	}
	@Override
	public void run() {
		try {
			boolean isDel = FileUtil.tryDeleteFile(AvatarImageUtil.avatarRootDir+ "avatar"+ avatarName);
			// Whenever tryDeleteFile returns false, the database record is kept.
			if (isDel) {
				AvatarDBManager adb = new AvatarDBManager();
				adb.deleteAvatar(avatarId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		super.run();
	}
	
	}
