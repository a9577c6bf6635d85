/*
 * Click listener for the gallery choice in the profile photo dialog of the third-party login setup
 * screen. When image picking is possible, it opens a GET_CONTENT request for any image type with
 * request code 100 and closes the dialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class SetThirdPartLoginGalleryListener implements View.OnClickListener {
	final SetThirdPartLoginActivity activity;

	SetThirdPartLoginGalleryListener(final SetThirdPartLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Util.canStartImagePick())
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction("android.intent.action.GET_CONTENT");
				this.activity.startActivityForResult(intent, 100);
				this.activity.dialog.dismiss();
			} catch (Exception e) {
				// A failed launch, such as when no app handles the request, shows a
				// no-local-picture toast and is logged, leaving the dialog open.
				Toast.makeText(this.activity,
						R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
				MojiLog.errorWithException(SetThirdPartLoginActivity.TAG, e
						.toString(), e);
			}
	}
}
