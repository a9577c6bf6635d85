/*
 * Pull-to-refresh listener that reloads the fragment's dynamics from the start by calling
 * loadDynamics(true); refresh completion takes no action.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import com.dradenix.mjweather.view.PullRefresher;

/**
 * 好友动态下拉刷新监听
 */
class FriendDynamicsRefreshListener implements PullRefresher.OnContainerRefreshListener {
    final FriendDynamicsFragment fragment;

    FriendDynamicsRefreshListener(FriendDynamicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        fragment.loadDynamics(true);
    }

    @Override
    public void onRefreshComplete() {

    }
}
