package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class CityTopicScrollListener
        implements android.widget.AbsListView.OnScrollListener
{

    final CityTopicActivity activity;

    CityTopicScrollListener(CityTopicActivity citytopicactivity)
    {
        activity = citytopicactivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // Loads the next page once the last visible row reaches the total, e.g. first 10 + visible
        // 6 >= 16. It does not fire while a request runs or after the last page.
        if (activity.topics.size() > 0 && k != 0)
        {
            if (i + j >= k && !activity.requesting && !activity.loaded)
            {
                MojiLog.debug(this, "onScroll   loadPostList(false)");
                activity.loadTopics(false);
            }
        }
    }
}
