/*
 * Dialog button handler with an empty body; a click leaves the activity unchanged.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class SuggestDialogNoopListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;

	SuggestDialogNoopListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
