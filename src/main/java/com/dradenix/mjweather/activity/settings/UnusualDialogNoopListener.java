/*
 * Dialog button handler with an empty body; a click changes nothing in the activity it holds.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class UnusualDialogNoopListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;

	UnusualDialogNoopListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
