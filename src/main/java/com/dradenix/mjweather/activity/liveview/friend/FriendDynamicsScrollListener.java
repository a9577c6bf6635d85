/*
 * Scroll listener that asks FriendDynamicsFragment for the next page of dynamics once the last
 * item is on screen, unless a load is already running or noMoreData is set.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 好友动态滚动监听器
 */
class FriendDynamicsScrollListener implements AbsListView.OnScrollListener {
    final FriendDynamicsFragment fragment;

    FriendDynamicsScrollListener(FriendDynamicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {}

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is requested while no dynamics are loaded, so an empty list cannot start a page
        // load.
        if (fragment.dynamics.size() <= 0 || 0 == totalItemCount) {
            return;
        }
        // For example, a first visible item of 15 with 6 visible reaches a total of 21, so the
        // bottom is showing.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if(fragment.loading||fragment.noMoreData){
                return;
            }
            MojiLog.debugWithObject(this ,"onScroll   loadData(false)");
            fragment.loadDynamics(false);
        }
    }
}
