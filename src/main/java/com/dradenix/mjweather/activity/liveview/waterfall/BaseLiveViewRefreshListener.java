/*
 * Lets a pull-to-refresh on the live-view fragment start loadPictures(true), with nothing done
 * when the refresh completes. Unlike the refresh listeners for the activity, more and hot
 * fragments, it logs no event.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class BaseLiveViewRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final BaseLiveViewFragment fragment;

    BaseLiveViewRefreshListener(BaseLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        MojiLog.debugWithObject(this, "onContainerRefresh   loadImage2Waterfall(false)");
        fragment.loadPictures(true);
    }

    @Override
    public void onRefreshComplete() {

    }
}
