/*
 * Handles pull-to-refresh on the city live view. It shifts the bar's top margin, reloads the
 * pictures with loadPictures(true) and logs an update event.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class CityRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final CityLiveViewFragment fragment;

    CityRefreshListener(CityLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        MojiLog.debugWithObject(this, "onContainerRefresh   loadImage2Waterfall(false)");
        // The factor sits just below 0.2, so the truncated product can come out one short. A
        // margin magnitude of 100 yields 19, not 20, and with barHeight 50 the result is 19 + 50 -
        // 1 = 68.
        int changedBarHeight = (int) (Math.abs(fragment.bannerMarginTop) * 0.19999999F)
                + (int) fragment.barHeight - 1;
        fragment.setUpBarMarginTop(changedBarHeight);
        fragment.loadPictures(true);
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "1");
    }

    @Override
    public void onRefreshComplete() {
    }

}
