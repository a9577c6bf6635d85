/*
 * Scrolls a given scroll view fully down when run. Unlike the other scroll runnables, it receives
 * the view in its constructor instead of reading an activity field.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class ModifyPhoneSecondScrollRunnable implements Runnable {

	final ModifyPhoneSecondActivity activity;
	final ScrollView scrollView;

	ModifyPhoneSecondScrollRunnable(ModifyPhoneSecondActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
