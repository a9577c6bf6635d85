/*
 * View click listener that dismisses the login activity's loginDialog when the view it is set on
 * is clicked.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;

class SnsLoginDialogDismissListener implements View.OnClickListener {
	final SnsLoginActivity activity;

	SnsLoginDialogDismissListener(SnsLoginActivity snsLoginActivity) {
		this.activity = snsLoginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
	}
}
