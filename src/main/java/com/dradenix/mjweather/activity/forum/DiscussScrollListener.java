/*
 * Drives paging for the discussion topic list. On each scroll it checks whether the last row is in
 * view and, if so, asks the owning fragment for more topics. It reads the topics, isLoading and
 * hasMore state that the list response handler updates.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class DiscussScrollListener implements AbsListView.OnScrollListener
{
    final DiscussFragment fragment;

    DiscussScrollListener(DiscussFragment discussFragment)
    {
        fragment = discussFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // No request is made for an empty adapter (totalItemCount 0), while isLoading is set, or
        // once hasMore is true.
        if (fragment.topics.size() > 0 && totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !fragment.isLoading && !fragment.hasMore)
        {
            MojiLog.debugWithObject(this, "onScroll   loadTopicList(false)");
            fragment.requestTopics(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
