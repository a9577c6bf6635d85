/*
 * Timer task for automatic cycling: each run only sends message 10011 to the adapter's handler, so
 * the paging work happens on that handler's thread rather than the timer thread.
 */
package com.dradenix.mjweather.activity.appstore;

import java.util.TimerTask;

/**
 * 自动循环滑动
 */
class CycleTimerTask extends TimerTask {

    final CycleSlipPagerAdapter adapter;

    CycleTimerTask(CycleSlipPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.handler.sendEmptyMessage(10011);
    }
}
