/*
 * Turns a pull-to-refresh on the more-pictures fragment into a loadPictures(true) call followed by
 * a flow-update event. Nothing happens on refresh completion.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class BaseMoreRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final BaseMoreLiveViewFragment fragment;

    BaseMoreRefreshListener(BaseMoreLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        MojiLog.debugWithObject(this, "onContainerRefresh   loadImage2Waterfall(false)");
        fragment.loadPictures(true);
        // The event parameter depends on mDestinationFragment: 0 logs one value, and any other
        // destination logs the other.
        if (fragment.mDestinationFragment == 0) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "5");
        } else {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "4");
        }
    }

    @Override
    public void onRefreshComplete() {

    }
}
