/*
 * Dialog button that always calls sendLog and does no network check, unlike
 * NetworkAwareClickListener.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class RefreshFeedBackClickListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;

	RefreshFeedBackClickListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendLog();
	}
}
