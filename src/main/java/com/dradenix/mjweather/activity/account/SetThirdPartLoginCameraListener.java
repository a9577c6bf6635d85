/*
 * Click listener for the camera choice in the profile photo dialog of the third-party login setup
 * screen. When image picking is possible, it starts the system camera with request code 101,
 * closes the dialog, and logs any launch exception.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class SetThirdPartLoginCameraListener implements View.OnClickListener {
	final SetThirdPartLoginActivity activity;

	SetThirdPartLoginCameraListener(final SetThirdPartLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Util.canStartImagePick())
			try {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				if (Util.supportsCaptureOutput())
					intent.putExtra("output", this.activity.getTempFaceUri());
				this.activity.startActivityForResult(intent, 101);
				// The dialog closes only after the launch call returns; on an exception it stays
				// open.
				this.activity.dialog.dismiss();
			} catch (Exception e) {
				MojiLog.errorWithException(SetThirdPartLoginActivity.TAG, e.toString(), e);
			}
	}
}
