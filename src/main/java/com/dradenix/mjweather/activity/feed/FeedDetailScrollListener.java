/*
 * Drives paging and header effects of the detail screen's comment list from its scroll events.
 */
package com.dradenix.mjweather.activity.feed;

import android.widget.AbsListView;

class FeedDetailScrollListener implements AbsListView.OnScrollListener {
    final BaseFeedDetailForH5Activity activity;

    FeedDetailScrollListener(BaseFeedDetailForH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.onCommentsLoaded();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Once the user drags, isFirstScroll is cleared, so onRefreshStarted stops firing on
            // each scroll.
            activity.isFirstScroll = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Another page is requested only once the web view has loaded, the last item is visible,
        // no request is running and paging hasn't ended. A totalItemCount of 0 is excluded because
        // 0 + 0 >= 0 would always match.
        if (activity.webviewLoadFinished && totalItemCount != 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
            if (!activity.mRequesting && !activity.mPendingFlag) {
                // The first bottom hit reloads from the start and marks the position OK, and later
                // hits append pages.
                if (activity.listviewPositionIsOK)
                    activity.requestCommentAndSetPraiseData(true);
                else {
                    activity.requestCommentAndSetPraiseData(false);
                    activity.listviewPositionIsOK = true;
                }
            }
        }
        activity.onListScrolled(view, firstVisibleItem);
        if (activity.isFirstScroll) {
            activity.onRefreshStarted();
        }
    }
}
