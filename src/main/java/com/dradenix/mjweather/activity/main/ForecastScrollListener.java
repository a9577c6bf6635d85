/*
 * Keeps hour24WindFloatView's horizontal position in step with hour24WindScroll on every scroll
 * change.
 */
package com.dradenix.mjweather.activity.main;

import android.view.ViewTreeObserver;

/**
 * 水平方向滑动的时候，同步调整float view
 */
class ForecastScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final WeatherFragment fragment;

    ForecastScrollListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = fragment.hour24WindScroll.getScrollX();
        // The write happens only when the float view exists and its position differs;
        // hour24WindScroll itself must be non-null.
        if (fragment.hour24WindFloatView != null && scrollX != fragment.hour24WindFloatView.getCurPosX()) {
            fragment.hour24WindFloatView.setCurrentPosX(scrollX);
        }
    }
}
