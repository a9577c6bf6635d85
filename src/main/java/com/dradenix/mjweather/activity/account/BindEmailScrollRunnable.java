/*
 * Runnable that scrolls the bind-email activity's scroll view to its bottom when run.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class BindEmailScrollRunnable implements Runnable {
	final BindEmailActivity activity;

	BindEmailScrollRunnable(BindEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
