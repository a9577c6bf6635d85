/*
 * Dialog button handler with no effect of its own: the activity stays open and nothing is saved.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class AutoShareNoopListener implements DialogInterface.OnClickListener {
    final AutoShareSettingActivity activity;

	AutoShareNoopListener(AutoShareSettingActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
