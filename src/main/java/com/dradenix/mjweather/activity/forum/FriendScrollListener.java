package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

/**
 * Loads the next page of friends when the list's end (its loading footer) comes into view,
 * unless a page is on its way or the last page is in (isRefreshing).
 */
class FriendScrollListener implements AbsListView.OnScrollListener {

    final MyFriendActivity activity;

    FriendScrollListener(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount && !activity.isLoadingMore && !activity.isRefreshing) {
            activity.loadFans();
        }
    }
}
