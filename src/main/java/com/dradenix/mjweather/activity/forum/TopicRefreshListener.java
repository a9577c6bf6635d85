/*
 * Pull-to-refresh callback for the topic screen that logs the pull event and then picks a reload
 * path from two activity flags.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class TopicRefreshListener implements PullRefresher.OnContainerRefreshListener {
    final TopicActivity activity;

    TopicRefreshListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerRefresh() {
        EventManager.getInstance().logEventWithParams(
                EVENT_TAG.C_POST_UPDATE_PULL, SnsMgr.getCityId());

        // While pendingRefresh is false (TopicLoadHandler sets it true on success), the whole
        // topic is refreshed. After that, needRefresh true gives loadComments(true, true) and
        // false gives loadComments(true, false). needRefresh is cleared on the first two paths.
        if (!activity.pendingRefresh) {
            activity.needRefresh = false;
            activity.refreshTopicComments();
        } else if (activity.needRefresh) {
            activity.needRefresh = false;
            MojiLog.debugWithObject(this, "loadTopicComment(true, true)");
            activity.loadComments(true, true);
        } else {
            MojiLog.debugWithObject(this, "loadTopicComment(true, false)");
            activity.loadComments(true, false);
        }
    }

    @Override
    public void onRefreshComplete() {
    }
}
