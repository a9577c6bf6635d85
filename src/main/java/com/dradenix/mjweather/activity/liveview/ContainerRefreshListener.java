/*
 * Bridges the container's pull gesture to the fragment. A container refresh starts the fragment's
 * pullToRefresh refresh, and completion needs no action here.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.view.PullRefresher;

class ContainerRefreshListener implements PullRefresher.OnContainerRefreshListener {
    final OwnerHomePageFragment fragment;

    ContainerRefreshListener(OwnerHomePageFragment ownerHomePageFragment) {
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void onContainerRefresh() {
        fragment.pullToRefresh.startRefresh();
    }

    @Override
    public void onRefreshComplete() {

    }
}
