/*
 * Dialog button listener for the second phone retrieval step that ignores the click; its activity
 * reference is not used here.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class RetrievePsdForPhoneSecondNoOpListener implements DialogInterface.OnClickListener {
	final RetrievePsdForPhoneSecondActivity activity;

	RetrievePsdForPhoneSecondNoOpListener(final RetrievePsdForPhoneSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
