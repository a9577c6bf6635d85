/*
 * Dialog button handler that returns at once and changes no activity state.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class SuggestDialogCancelListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;

	SuggestDialogCancelListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
