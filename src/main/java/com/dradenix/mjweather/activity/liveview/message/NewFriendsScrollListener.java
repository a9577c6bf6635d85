package com.dradenix.mjweather.activity.liveview.message;

import android.widget.AbsListView;

class NewFriendsScrollListener implements AbsListView.OnScrollListener {

    final MessageNewFriendsActivity activity;

    NewFriendsScrollListener(MessageNewFriendsActivity act) {
        this.activity = act;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    /**
     * Loads the next page only when the last row is visible, no refresh is running, hasMore is
     * false and the current page is not empty. pageNumber is raised first so the request asks for
     * the following page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
            int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0
                || (firstVisibleItem + visibleItemCount) < totalItemCount
                || activity.hasMore || activity.isRefreshing
                || activity.newFriends.newFriends.size() <= 0) {
            return;
        }
        activity.pageNumber++;
        activity.loadNewFriends(false);
    }

}
