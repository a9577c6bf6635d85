/*
 * Pull-to-refresh hook for AvatarStarFragment that forwards each container refresh to the
 * fragment's pullToFreshContainer.startRefresh(). The completion callback does nothing.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.view.PullRefresher;

class AvatarStarRefreshListener implements PullRefresher.OnContainerRefreshListener{
    final AvatarStarFragment fragment;
    
    AvatarStarRefreshListener(AvatarStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        fragment.pullToFreshContainer.startRefresh();
    }

    @Override
    public void onRefreshComplete() {
        
    }
}
