/*
 * Message handler behind LazyScrollView's scroll events, fed by ScrollTouchListener. Message 1
 * checks for top or bottom, message 2 fires onScrollStart once per gesture, message 99 polls the
 * scroll position until it stops moving, and message 100 fires onScrollEndDelay and resets the
 * gesture state.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.util.log.MojiLog;

class ScrollHandler extends Handler {
    /**
     * Holds the scroll position seen at the previous 99 check. Because it starts at 0, a view
     * resting at the top counts as stopped on the first check.
     */
    private int lastScrollY = 0;
    final LazyScrollView scrollView;
    ScrollHandler(LazyScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                MojiLog.debug("zzz", "view.getMeasuredHeight()=" + scrollView.childView.getMeasuredHeight()
                        + ",getScrollY()=" + scrollView.getScrollY() + ",getHeight()=" + scrollView.getHeight());
                // The view is at the bottom when the visible bottom reaches the child's height.
                // Example: a child of 2000 px, a view of 800 px and scrollY 1200 give 2000 <=
                // 2000.
                if (scrollView.childView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                    if (scrollView.scrollListener != null) {
                        scrollView.scrollListener.onBottom();
                    }
                } else if (scrollView.getScrollY() == 0 && scrollView.scrollListener != null) {
                    scrollView.scrollListener.onTop();
                }
                break;
            case 2:
                if (null != scrollView.scrollListener && !scrollView.startScroll) {
                    scrollView.scrollListener.onScrollStart();
                    scrollView.startScroll = true;
                }
                break;
            case 99:
                if (scrollView.childView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()
                        && null != scrollView.scrollListener) {
                    scrollView.scrollListener.onBottom();
                }
                // A position unchanged since the last check means the scroll has settled;
                // otherwise the check repeats 1 ms later against the new position.
                if (lastScrollY == scrollView.getScrollY()) {
                    if (null != scrollView.scrollListener) {
                        scrollView.scrollListener.onScrollEnd();
                        // onScrollEndDelay follows 1500 ms after the end, unless a new touch-up
                        // removes message 100 first.
                        scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(100), 1500);
                    }
                } else {
                    scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(99), 1);
                    lastScrollY = scrollView.getScrollY();
                }
                break;
            case 100:
                scrollView.scrollListener.onScrollEndDelay();
                // Clearing startScroll lets the next move fire onScrollStart again.
                scrollView.startScroll = false;
                lastScrollY = 0;
                break;
        }
    }
}
