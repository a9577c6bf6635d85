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

        // The spinner is released once the coterie grid (isVisibleToUser) and the tabloids
        // (isPageShown) have come back, so both flags are reset before the reload.
        fragment.isVisibleToUser = false;
        fragment.isPageShown = false;
        fragment.loadTopics(true);
        // The banner request is skipped while one is still in flight.
        if (!fragment.loadingCoteries) {
            fragment.loadCoteries();
        }
        fragment.loadForumInfo();
    }
}
