/*
 * Click listener for the camera option of ModifyPersionalInfoActivity's picture dialog. It starts
 * the system camera with request code 101 and then dismisses the dialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class ModifyPersionalInfoCameraListener implements
		View.OnClickListener {
	
	final ModifyPersionalInfoActivity activity;
	ModifyPersionalInfoCameraListener(
			ModifyPersionalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Util.canClick gates the tap; when it returns false nothing happens.
		if(Util.canClick()) {
			try {
				// 创建调用照相机的Intent对象
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (Util.hasSdCard()) {
					// The output URI is only set when an SD card is present.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getOutputUri());
				}
				activity.startActivityForResult(intent, 101);
				activity.dialog.dismiss();
			} catch (Exception e) {
				MojiLog.errorWithException(ModifyPersionalInfoActivity.logTag, e.toString(), e);
			}
		}
	}

}
