/*
 * Dialog listener for the first phone registration step. On confirmation it passes the phone
 * number captured at construction to the activity's registration check.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {
	final PhoneRegisterFirstActivity activity;
	final String phone;

	PhoneNumberConfirmListener(final PhoneRegisterFirstActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.checkPhoneRegistered(phone);
	}
}
