/*
 * Dialog button listener whose click does nothing, for buttons that need no action of their own.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final WeatherSettingActivity activity;
	EmptyDialogClickListener(WeatherSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
	}
}
