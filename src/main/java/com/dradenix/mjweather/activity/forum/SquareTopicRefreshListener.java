/*
 * Restarts SquareTopicEssenceOrHotActivity's topic list on pull-to-refresh. The shared topics list
 * is emptied before loadTopics(true), so EssenceOrHotResponseHandler appends the first page to an
 * empty list.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class SquareTopicRefreshListener implements PullRefresher.OnContainerRefreshListener {
    private final SquareTopicEssenceOrHotActivity activity;

    SquareTopicRefreshListener(SquareTopicEssenceOrHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerRefresh() {
        activity.topics.clear();
        activity.loadTopics(true);
    }

    @Override
    public void onRefreshComplete() {

    }
}
