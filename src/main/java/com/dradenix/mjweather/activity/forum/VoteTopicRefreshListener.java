/*
 * Pull-to-refresh handler for the vote topic screen: each pull logs a pull event with the city id,
 * then either reloads the whole topic or reloads only its comments, depending on the activity's
 * protectedFlag and stateFlag.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;

class VoteTopicRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final VoteTopicActivity activity;
    VoteTopicRefreshListener(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerRefresh() {
        // 统计下拉刷新
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_UPDATE_PULL,
                SnsMgr.getCityId());
        // Without protectedFlag a pull reloads the whole topic. With it, only comments reload, and
        // pendingFlag decides the second argument once before it is cleared.
        if (!activity.protectedFlag) {
            // stateFlag is cleared before refreshTopic, so a leftover true value can't reach a
            // later comment-only pull unless something sets it again.
            activity.stateFlag = false;
            activity.refreshTopic();
        } else {
            if (activity.stateFlag) {
                activity.stateFlag = false;
                MojiLog.debugWithObject(this, "loadTopicComment(true, true)");
                activity.loadComments(true, true);
            } else {
                MojiLog.debugWithObject(this, "loadTopicComment(true, false)");
                activity.loadComments(true, false);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
    }
}
