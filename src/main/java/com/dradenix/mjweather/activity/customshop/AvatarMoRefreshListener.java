/*
 * Pull-to-refresh hook for AvatarMoFragment that forwards each container refresh to the fragment's
 * refreshContainer.startRefresh(). Completion needs no handling here.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.view.PullRefresher;

class AvatarMoRefreshListener implements PullRefresher.OnContainerRefreshListener{
    final AvatarMoFragment fragment;
    
    AvatarMoRefreshListener(AvatarMoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        fragment.refreshContainer.startRefresh();      
    }

    @Override
    public void onRefreshComplete() {
        
    }
}
