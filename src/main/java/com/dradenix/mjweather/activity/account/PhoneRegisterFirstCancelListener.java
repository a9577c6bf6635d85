/*
 * Cancel button listener for the first phone registration step's dialog; it only dismisses the
 * dialog and leaves the activity open.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneRegisterFirstCancelListener implements DialogInterface.OnClickListener {
	final PhoneRegisterFirstActivity activity;

	PhoneRegisterFirstCancelListener(final PhoneRegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
