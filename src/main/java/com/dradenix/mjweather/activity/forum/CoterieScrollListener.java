package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class CoterieScrollListener
        implements android.widget.AbsListView.OnScrollListener
{

    final CoterieFragment fragment;

    CoterieScrollListener(CoterieFragment coteriefragment)
    {
        fragment = coteriefragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if (fragment.coteries.size() > 0 && k != 0)
        {
            // Next page loads once the last visible row reaches the total. This check looks only
            // at requesting, not loadedAll.
            if (i + j >= k && !fragment.requesting)
            {
                MojiLog.debug(this, "onScroll   loadTopicList(false)");
                fragment.loadCoteries(false);
            }
        }
    }
}
