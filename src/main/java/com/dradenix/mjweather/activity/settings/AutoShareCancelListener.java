/*
 * When the auto-share dialog is cancelled by the back key or an outside touch, closes it and
 * finishes AutoShareSettingActivity as well.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class AutoShareCancelListener implements DialogInterface.OnCancelListener {
    final AutoShareSettingActivity activity;

	AutoShareCancelListener(AutoShareSettingActivity a) {
		activity = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
	}
}
