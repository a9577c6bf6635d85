/*
 * Dialog button listener for the account settings screen that ignores the click; the stored
 * activity reference is not read here.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class AccountSettingNoOpListener implements DialogInterface.OnClickListener {
	final AccountSettingActivity activity;

	AccountSettingNoOpListener(final AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
