/*
 * Dialog button listener that holds a reference to the account setting activity; its click handler
 * performs no action.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class AccountSettingCancelListener implements DialogInterface.OnClickListener {
	final AccountSettingActivity activity;

	AccountSettingCancelListener(AccountSettingActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
