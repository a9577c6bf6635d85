/*
 * Reacts to a pull-to-refresh on the history screen. When cooperate content is present it only
 * restarts the container's refresh; otherwise it requests the history again through
 * refreshNewsHistory(true).
 */
package com.dradenix.mjweather.activity.feed;

import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class ContainerRefreshListener implements PullRefresher.OnContainerRefreshListener {
    private final FeedHistoryNewsActivity activity;

    ContainerRefreshListener(FeedHistoryNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onContainerRefresh() {
        if (activity.cooperate != null) {
            MojiLog.debug("feedlog", "GetView;l;l2");
            activity.mPullToRefreshContainer.startRefresh();
        } else {
            activity.refreshNewsHistory(true);
        }
    }
}
