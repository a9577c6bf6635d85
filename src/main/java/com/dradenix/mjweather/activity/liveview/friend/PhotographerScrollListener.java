/*
 * Requests the next ranking page for the current rankId when the last row becomes visible.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 菲友排行榜列表滚动监听，滚动到底部时加载下一页
 */
class PhotographerScrollListener implements AbsListView.OnScrollListener{
    final PhotographerHotListActivity activity;

    PhotographerScrollListener(PhotographerHotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {}

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // No request starts while isRefreshing is set (set once a short page arrives), while a
            // page is loading, or while isAttentionPending is set.
            if (activity.isRefreshing || activity.isLoadingPage||activity.isAttentionPending) {
                return;
            }
            MojiLog.debug(PhotographerHotListActivity.TAG, "task+excu");
            activity.loadPhotographers(activity.rankId, false);
        }
    }
}
