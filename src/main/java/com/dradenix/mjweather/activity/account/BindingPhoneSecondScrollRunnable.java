/*
 * A Runnable that, when run, scrolls the ScrollView it was given to the bottom of its content.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class BindingPhoneSecondScrollRunnable implements Runnable {
    final BindingPhoneSecondActivity activity;
    final ScrollView smsScrollView;

    /**
     * Holds both references it is given, but run uses only the scroll view.
     */
    BindingPhoneSecondScrollRunnable(BindingPhoneSecondActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.smsScrollView = scrollView;
    }

    @Override
    public void run() {
        // Scrolls to the bottom of the content.
        this.smsScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
