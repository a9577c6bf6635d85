package com.dradenix.mjweather.activity.liveview;

import android.widget.AbsListView;

/**
 * Loads the next page of comments at the end of the list, and counts the bottom ad as shown
 * once it scrolls into view.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final PictureFragment fragment;

    ListScrollListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.recordThirdAdImpression();
        // The list has a header and a loading footer around the comments.
        if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !fragment.commentsLoading && !fragment.commentsRequested && fragment.pictureInfo != null) {
            fragment.loadComments(false, 1, false);
        }
    }
}
