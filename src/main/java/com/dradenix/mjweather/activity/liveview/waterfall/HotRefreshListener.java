/*
 * Turns a pull-to-refresh on the hot fragment into a flow-update event and a loadPictures(true)
 * call. Unlike the activity and more listeners, it logs the event before loading starts and always
 * with one fixed value. Refresh completion needs no work.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class HotRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final HotLiveViewFragment fragment;

    HotRefreshListener(HotLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        MojiLog.debugWithObject(this, "onContainerRefresh   loadImage2Waterfall(false)");
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "2");
        fragment.loadPictures(true);
    }

    @Override
    public void onRefreshComplete() {

    }
}
