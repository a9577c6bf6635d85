/*
 * Asks CoterieFragment for more coteries once the list is scrolled to its last item.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class CoterieScrollListener
        implements android.widget.AbsListView.OnScrollListener
{

    final CoterieFragment fragment;

    CoterieScrollListener(CoterieFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (fragment.coteries.size() > 0 && totalItemCount != 0)
        {
            // Example: firstVisibleItem 8, visibleItemCount 4 and totalItemCount 12 give 12 >= 12,
            // so loadCoteries(false) runs unless requesting is set. reachedEnd is not consulted
            // here.
            if (firstVisibleItem + visibleItemCount >= totalItemCount && !fragment.requesting)
            {
                MojiLog.debug(this, "onScroll   loadTopicList(false)");
                fragment.loadCoteries(false);
            }
        }
    }
}
