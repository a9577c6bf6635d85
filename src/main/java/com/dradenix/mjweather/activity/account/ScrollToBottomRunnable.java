package com.dradenix.mjweather.activity.account;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final ModifyPhoneThirdActivity activity;
    final ScrollView scrollView;

    ScrollToBottomRunnable(ModifyPhoneThirdActivity activity, ScrollView paramScrollView) {
        this.activity = activity;
        this.scrollView = paramScrollView;
    }

    @Override
    public void run() {
        // Scrolls the view to the bottom of its content.
        this.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
