/*
 * Dialog button listener that finishes the second phone retrieval step's activity regardless of
 * which button was clicked.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class RetrievePsdForPhoneSecondFinishListener implements DialogInterface.OnClickListener {
	final RetrievePsdForPhoneSecondActivity activity;

	RetrievePsdForPhoneSecondFinishListener(final RetrievePsdForPhoneSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
