/*
 * Pull-to-refresh listener for the all-topics list. On each pull it rebuilds the top header when
 * the host activity is not in city mode and the header list is empty and not loading, then reloads
 * the vote info and the first page of topics.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.view.PullRefresher;

class AllTopicListRefreshListener implements PullRefresher.OnContainerRefreshListener {
    final AllTopicListFragment fragment;

    AllTopicListRefreshListener(final AllTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        if (!((TopicListActivity) fragment.getActivity()).mIsCityTopic) {
            if (fragment.headerDataList.size() == 0 && !fragment.isLoading) {
                fragment.buildTopHeader();
            }
        }
        fragment.loadVoteInfo(false);
        fragment.loadTopics(true);
    }

    @Override
    public void onRefreshComplete() {
    }
}
