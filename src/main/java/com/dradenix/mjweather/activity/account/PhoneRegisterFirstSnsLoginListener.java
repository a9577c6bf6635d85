/*
 * Dialog listener that leaves the first phone registration step for the social login screen. It
 * launches that screen with request code 2 and then finishes the current activity.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

class PhoneRegisterFirstSnsLoginListener implements DialogInterface.OnClickListener {
	final PhoneRegisterFirstActivity activity;

	PhoneRegisterFirstSnsLoginListener(final PhoneRegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent2 = new Intent(this.activity, SnsLoginActivity.class);
		this.activity.startActivityForResult(intent2, 2);
		this.activity.finish();
	}
}
