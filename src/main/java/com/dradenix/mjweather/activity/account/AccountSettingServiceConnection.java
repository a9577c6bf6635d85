/*
 * Implements Android's ServiceConnection for AccountSettingActivity, so it can be passed wherever
 * a service binding needs a connection object.
 */
package com.dradenix.mjweather.activity.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AccountSettingServiceConnection implements
		ServiceConnection {

	/**
	 * The activity this connection was created for, fixed at construction.
	 */
	final AccountSettingActivity accountSettingActivity;
	AccountSettingServiceConnection(AccountSettingActivity accountSettingActivity) {
		this.accountSettingActivity = accountSettingActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
