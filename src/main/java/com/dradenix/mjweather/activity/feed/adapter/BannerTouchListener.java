/*
 * Touch listener that pauses the banner adapter's auto scroll during a gesture and schedules it
 * again when the gesture ends.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the banner's auto scroll while the user drags it and starts it again on release.
 */
class BannerTouchListener implements View.OnTouchListener {

    final ZakerFragmentBannerAdapter bannerAdapter;

    BannerTouchListener(ZakerFragmentBannerAdapter adapter) {
        this.bannerAdapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                bannerAdapter.stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bannerAdapter.scheduleAutoScroll();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the banner still handles the swipe
        // itself; each MOVE event calls stopAutoScroll again.
        return false;
    }
}
