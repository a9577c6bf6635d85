/*
 * Dialog button listener that closes the second phone registration step by finishing its activity,
 * whichever button index is passed.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneRegisterSecondFinishListener implements DialogInterface.OnClickListener {
	final PhoneRegisterSecondActivity activity;

	PhoneRegisterSecondFinishListener(final PhoneRegisterSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
