/*
 * Keeps hour24FloatView's horizontal position in step with hour24Scroll on every scroll change.
 */
package com.dradenix.mjweather.activity.main;

import android.view.ViewTreeObserver;

/**
 * 水平方向滑动的时候，同步调整float view
 */
class HorizontalScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final WeatherFragment fragment;

    HorizontalScrollListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = fragment.hour24Scroll.getScrollX();
        // The write happens only when the float view exists and its position differs; hour24Scroll
        // must be non-null.
        if (fragment.hour24FloatView != null && scrollX != fragment.hour24FloatView.getCurrentPosX()) {
            fragment.hour24FloatView.setCurrentPosX(scrollX);
        }
    }
}
