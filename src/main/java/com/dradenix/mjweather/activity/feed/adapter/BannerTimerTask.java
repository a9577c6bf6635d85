/*
 * Timer task with the same body as BannerSwitchTask: each run sends empty message 0 to the
 * adapter's handler.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
    
    final ZakerFragmentBannerAdapter bannerAdapter;
    
    BannerTimerTask(ZakerFragmentBannerAdapter adapter) {
        bannerAdapter = adapter;
    }
    
    @Override
    public void run() {
        bannerAdapter.handler.sendEmptyMessage(0);
    }
}
