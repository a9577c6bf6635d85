/*
 * Base activity for phone screens holding two countdown-state constants, 0 and 1; onDestroy only
 * calls super.
 */
package com.dradenix.mjweather.activity.account;

import android.support.v4.app.FragmentActivity;

public class BasePhoneActivity extends FragmentActivity {
	/**
	 * 倒计时的状态
	 */
	public static final int DECREASENUM = 0;
	public static final int DECREASENUM_DOWN = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
