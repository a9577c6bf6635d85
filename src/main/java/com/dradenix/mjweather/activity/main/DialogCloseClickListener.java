/*
 * Closes the dialog it was built with when the bound view is clicked.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;
	DialogCloseClickListener(MainActivity a,Dialog d){
		activity = a;
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		// The dialog is dismissed only while it is showing, so a repeated click does nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
