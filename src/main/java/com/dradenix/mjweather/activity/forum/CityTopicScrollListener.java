/*
 * Asks CityTopicActivity for the next page of topics once the list is scrolled to its last item.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class CityTopicScrollListener
        implements android.widget.AbsListView.OnScrollListener
{

    final CityTopicActivity activity;

    CityTopicScrollListener(CityTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Nothing happens before the first topics arrive or while the list reports no items, so an
        // empty layout never starts a load.
        if (activity.topics.size() > 0 && totalItemCount != 0)
        {
            // Example: firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 give 15 >=
            // 15, so a load starts unless a request is running or the end was reached.
            if (firstVisibleItem + visibleItemCount >= totalItemCount && !activity.requesting && !activity.loaded)
            {
                MojiLog.debug(this, "onScroll   loadPostList(false)");
                activity.loadTopics(false);
            }
        }
    }
}
