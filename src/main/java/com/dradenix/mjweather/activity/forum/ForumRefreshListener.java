package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

/**
 * 论坛首页刷新监听器
 * @FileName com.dradenix.mjweather.activity.forum.ForumRefreshListener.java
 */
class ForumRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final ForumMainFragment fragment;

    ForumRefreshListener(ForumMainFragment forumMainFragment) {
        this.fragment = forumMainFragment;
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onContainerRefresh() {

        // The loading view is shown only when no topics are listed yet and it is not already
        // shown.
        if (fragment.topicItems.size() == 0 && !fragment.loadingShown) fragment.showLoading();
        // The flags are reset before the reload so that old results don't count as done.
        fragment.topicsLoaded = false;
        fragment.topicsFailed = false;
        fragment.loadTopics(true);
        // The coterie request is skipped while one is still in flight.
        if (!fragment.coterieRequesting) {
            fragment.coterieLoaded = false;
            fragment.requestCoterie();
        }
        fragment.requestData();
    }
}
