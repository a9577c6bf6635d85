/*
 * Turns raw touches on LazyScrollView into scroll callbacks and into messages for its
 * ScrollHandler. Nothing is sent unless both the child view and the scroll listener are set.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final LazyScrollView scrollView;
    ScrollTouchListener(LazyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != scrollView.childView && null != scrollView.scrollListener) {
                    scrollView.scrollListener.onDown(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (null != scrollView.childView && null != scrollView.scrollListener) {
                    // After lift-off, the top or bottom check and the settle polling both start
                    // 200 ms later, and a pending delayed end from an earlier gesture is
                    // cancelled.
                    scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(1), 200);
                    scrollView.scrollHandler.removeMessages(100);
                    scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(99), 200);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != scrollView.childView && null != scrollView.scrollListener) {
                    scrollView.scrollHandler.sendMessage(scrollView.scrollHandler.obtainMessage(2));
                    scrollView.scrollListener.onScroll(event);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }
}
