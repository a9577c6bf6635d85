/*
 * On each timer run, sends empty message 0 to the banner adapter's handler, which handles it on
 * its own thread.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import java.util.TimerTask;

class BannerSwitchTask extends TimerTask {    
    final ZakerFragmentBannerAdapter bannerAdapter;
    
    BannerSwitchTask(ZakerFragmentBannerAdapter adapter) {
        bannerAdapter = adapter;
    }
    
    @Override
    public void run() {
        bannerAdapter.handler.sendEmptyMessage(0);
    }
    
}
