/*
 * Click listener that dismisses the activity's dialog on the third-party login setup screen,
 * whichever view was clicked.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;

class SetThirdPartLoginDismissListener implements View.OnClickListener {
	final SetThirdPartLoginActivity activity;

	SetThirdPartLoginDismissListener(final SetThirdPartLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialog.dismiss();
	}
}
