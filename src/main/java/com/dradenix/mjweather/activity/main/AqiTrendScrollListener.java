/*
 * Each time the AQI trend view scrolls, a slide statistic is logged and the new horizontal offset
 * goes to the floating view, so that view follows the visible part of the curve.
 */
package com.dradenix.mjweather.activity.main;

import android.view.ViewTreeObserver;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

//descriptive: aqi detail curve scroll listener

class AqiTrendScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final AqiDetailActivity activity;

    AqiTrendScrollListener(AqiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        // This listener fires on every scroll change, so one swipe logs the statistic many times.
        StatUtil.eventBoth(STAT_TAG.aqi_trend_slide);
        int scrollX = activity.trendScrollView.getScrollX();
        if (activity.floatView != null)
            activity.floatView.setCurrentPosX(scrollX);
    }
}
