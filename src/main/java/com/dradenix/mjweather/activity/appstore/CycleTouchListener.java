/*
 * Pauses the adapter's auto slide while a finger is down or moving, and restarts it with the
 * adapter's slideInterval on release or cancel.
 */
package com.dradenix.mjweather.activity.appstore;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开始和停止自动滑动
 */
class CycleTouchListener implements View.OnTouchListener {

    final CycleSlipPagerAdapter adapter;

    CycleTouchListener(CycleSlipPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 停止自动滚动
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            adapter.stopAutoSlide();
            // 开始自动滚动
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            adapter.start(adapter.slideInterval);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
