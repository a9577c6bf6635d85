/*
 * Runnable that scrolls the given ScrollView of the first phone retrieval step to its bottom when
 * run; the activity reference is not used.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;
import android.widget.ScrollView;

class RetrievePsdForPhoneFirstScrollRunnable implements Runnable {
	final RetrievePsdForPhoneFirstActivity activity;
	final ScrollView scrollView;

	RetrievePsdForPhoneFirstScrollRunnable(final RetrievePsdForPhoneFirstActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		this.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
