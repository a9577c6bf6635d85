/*
 * Turns a pull-to-refresh on the activity live-view fragment into a loadPictures(true) call
 * followed by a flow-update event. Refresh completion needs no work.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class BaseActivityRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final BaseActivityLiveViewFragment fragment;

    BaseActivityRefreshListener(BaseActivityLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        MojiLog.debugWithObject(this, "onContainerRefresh   loadImage2Waterfall(false)");
        fragment.loadPictures(true);
        // The event parameter follows the fragment's sort type: sort type 0 logs one value and any
        // other sort type logs the other, so adding a sort type changes nothing here.
        if (fragment.sortType == 0) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "7");
        } else {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "6");
        }
    }

    @Override
    public void onRefreshComplete() {

    }
}
