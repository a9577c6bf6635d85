/*
 * Tab-change listener bound to a FriendDynamicActivity; onTabChanged has an empty body, so
 * switching tabs triggers nothing here.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.widget.TabHost;

/**
 * 好友动态切换Tab监听
 */
class FriendDynamicTabListener implements TabHost.OnTabChangeListener {
    final FriendDynamicActivity activity;

    FriendDynamicTabListener(FriendDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
    }

}
