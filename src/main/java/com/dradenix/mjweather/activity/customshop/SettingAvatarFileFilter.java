/*
 * Accepts any file or directory whose name contains "avatar" in lower case anywhere, so
 * "my_avatar.zip" matches but "Avatar.zip" does not.
 */
package com.dradenix.mjweather.activity.customshop;

import java.io.File;
import java.io.FileFilter;

class SettingAvatarFileFilter implements FileFilter {
	final CustomShopSettingActivity.LoadAvatarsTask owner;
	SettingAvatarFileFilter(CustomShopSettingActivity.LoadAvatarsTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.getName().contains("avatar");
	}
}
