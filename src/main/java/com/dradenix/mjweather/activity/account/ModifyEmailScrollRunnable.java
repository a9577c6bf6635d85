/*
 * Scrolls ModifyEmailActivity's scroll view fully down when run, reading the view from the
 * activity's field at that moment.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class ModifyEmailScrollRunnable implements Runnable {

	final ModifyEmailActivity activity;
	ModifyEmailScrollRunnable(ModifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

	}
}
