/*
 * Pull-to-refresh listener for the generic topic list fragments. Each pull reloads the first page
 * through loadTopics(true), and nothing is done when the refresh completes.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import com.dradenix.mjweather.view.PullRefresher;

class BaseRefreshListener implements PullRefresher.OnContainerRefreshListener {
    final BaseTopicListFragment fragment;

    BaseRefreshListener(final BaseTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        fragment.loadTopics(true);
    }

    @Override
    public void onRefreshComplete() {
    }
}
