/*
 * Loads the next page of hot topics when the list is scrolled to its end, unless a load is running
 * or isRefreshing is set.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class HotFragmentScrollListener implements android.widget.AbsListView.OnScrollListener {
    final HotFragment fragment;

    HotFragmentScrollListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 当滚到最后一行时，执行加载
        if (fragment.topics.size() > 0 && totalItemCount != 0
                && (firstVisibleItem + visibleItemCount) >= totalItemCount && !fragment.isLoading
                && !fragment.isRefreshing) {
            // With firstVisibleItem 10 and 5 visible out of 15 the end is reached;
            // TopicListResponseHandler clears isLoading on each response and sets isRefreshing
            // after an empty page, which stops further loads.
            MojiLog.debugWithObject(fragment.activity, "onScroll   loadPostList(false)");
            fragment.loadTopics(false);
        }
    }
};
