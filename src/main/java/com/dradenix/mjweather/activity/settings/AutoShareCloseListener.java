/*
 * Dialog button handler that closes the dialog and finishes AutoShareSettingActivity, leaving the
 * screen entirely.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class AutoShareCloseListener implements DialogInterface.OnClickListener {
    final AutoShareSettingActivity activity;

	AutoShareCloseListener(AutoShareSettingActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
	}
}
