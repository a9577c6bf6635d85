/*
 * Drives load-more for the history list in two steps. onScroll sets the activity's endReached flag
 * once the last row is visible. When scrolling then settles idle with that flag set,
 * onScrollStateChanged requests the next page and clears the flag. The flag is only armed for a
 * non-empty history with no cooperate content while silentRefresh is off.
 */
package com.dradenix.mjweather.activity.feed;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    private final FeedHistoryNewsActivity activity;

    HistoryScrollListener(FeedHistoryNewsActivity activity) {
        this.activity = activity;
    }

    /**
     * 滑动停止的时候更新数据
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        /** 如果到了最底部则加载更多 */
        if (activity.endReached && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
            activity.refreshNewsHistory(false);
            // Cleared right after the request, so one idle event triggers only one load.
            activity.endReached = false;
        }
    }

    /**
     * 判断是否滑到底部
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 只有当数据不为空的时候，才加载更多的数据
        if (activity.mHistoryNews != null && activity.cooperate == null
                && !activity.mHistoryNews.isEmpty() && !activity.silentRefresh) {
            // 如果到了最下面一项
            boolean isListEND = firstVisibleItem + visibleItemCount == totalItemCount;
            if (isListEND && totalItemCount > 0) {
                activity.endReached = true;
            }
        }
    }
}
