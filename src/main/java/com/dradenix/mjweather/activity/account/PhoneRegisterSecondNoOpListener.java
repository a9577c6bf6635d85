/*
 * Dialog button listener for the second phone registration step that ignores the click; its
 * activity reference goes unused here.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneRegisterSecondNoOpListener implements DialogInterface.OnClickListener {
	final PhoneRegisterSecondActivity activity;

	PhoneRegisterSecondNoOpListener(final PhoneRegisterSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
