/*
 * Dialog button listener that logs the user out through the owning account setting activity when
 * its button is clicked.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class AccountSettingConfirmListener implements DialogInterface.OnClickListener {
	final AccountSettingActivity activity;

	AccountSettingConfirmListener(AccountSettingActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
