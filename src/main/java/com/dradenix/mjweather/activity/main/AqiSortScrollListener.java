/*
 * Logs a ranking-list slide event each time the list's scroll state changes to anything other than
 * idle.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.AbsListView;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

//descriptive: aqi sort activity scroll listener

class AqiSortScrollListener implements AbsListView.OnScrollListener {

    final AqiSortActivity activity;

    AqiSortScrollListener(AqiSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both count, so one gesture that turns into a fling logs two
        // events.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            EventManager.getInstance().logEvent(EVENT_TAG.AQI_RANK_SLIDE);
        }
    }

    /**
     * Per-frame scroll positions are not needed, so this callback does nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
