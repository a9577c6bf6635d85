/*
 * Dialog button handler that saves the suggestion screen's state and then closes the activity.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class ExitActivityClickListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;

	ExitActivityClickListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// State is saved before finish() is called.
		activity.saveState();
		activity.finish();
	}
}
