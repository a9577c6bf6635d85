/*
 * A pull-to-refresh empties CoterieFragment's coteries and starts both the top-list and paged-list
 * requests again.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class CoterieRefreshListener
        implements PullRefresher.OnContainerRefreshListener
{

    final CoterieFragment fragment;

    CoterieRefreshListener(CoterieFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshComplete()
    {
    }

    @Override
    public void onContainerRefresh()
    {
        // Both flags are cleared before the requests start. This way neither handler ends the
        // refresh or notifies the adapter until the other has also replied.
        fragment.topListLoaded = fragment.listLoaded = false;
        fragment.coteries.clear();
        fragment.loadForums();
        fragment.loadCoteries(true);
    }
}
