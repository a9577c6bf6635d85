/*
 * Runnable that scrolls a given ScrollView fully down; as a Runnable it can be queued to run after
 * layout, when the content height is known.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final ModifyPhoneThirdActivity activity;
    final ScrollView scrollView;

    ScrollToBottomRunnable(ModifyPhoneThirdActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Scrolls the view to the bottom of its content.
        this.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
