/*
 * Dialog button listener for the first phone registration step that dismisses the dialog; the
 * stored activity reference is not used.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneRegisterFirstDismissListener implements DialogInterface.OnClickListener {
	final PhoneRegisterFirstActivity activity;

	PhoneRegisterFirstDismissListener(final PhoneRegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
