/*
 * Checks the authors list each time scrolling stops, and starts one AuthorListLoadTask on the
 * fragment when the last row is visible.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.widget.AbsListView;

/**
 * Loads the next range of authors when the list is scrolled to its end.
 */
class AuthorScrollListener implements AbsListView.OnScrollListener {

    final AuthorListFragment fragment;

    AuthorScrollListener(AuthorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The fragment's loading and noMoreData flags are set elsewhere; they stop a second task
        // while one runs or after the last page.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && !fragment.loading && !fragment.noMoreData) {
            fragment.new AuthorListLoadTask().execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
