/*
 * Click listener for the gallery option of ModifyPersionalInfoActivity's picture dialog. It asks
 * the system to pick any image through ACTION_GET_CONTENT under request code 100, then dismisses
 * the dialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class ModifyPersionalInfoPickPhotoListener implements
		View.OnClickListener {

	final ModifyPersionalInfoActivity activity;
	
	ModifyPersionalInfoPickPhotoListener(
			ModifyPersionalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps refused by Util.canClick are ignored.
		if(Util.canClick()) {
			try {
				// 创建Intent,打开相册选取图片
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(intent, 100);
				activity.dialog.dismiss();
			} catch (Exception e) {
				Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
				MojiLog.errorWithException(ModifyPersionalInfoActivity.logTag, e.toString(), e);
			}
		}
	}

}
