/*
 * Runnable that scrolls the scroll view given at construction to its bottom; it keeps the phone
 * binding activity alongside it.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class BindPhoneScrollRunnable implements Runnable {

	final BindingPhoneFirstActivity activity;
	final ScrollView scrollView;

	BindPhoneScrollRunnable(BindingPhoneFirstActivity activity,
			ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
