/*
 * Dialog listener for the password reset screen. It dismisses the dialog, then marks the
 * activity's result as RESULT_OK and finishes it.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.DialogInterface;

class ResetPswDismissListener implements DialogInterface.OnClickListener {
	final ResetPswActivity activity;

	ResetPswDismissListener(final ResetPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
