/*
 * Links the pull-to-refresh container to CityTopicActivity. A pull reloads the topics with refresh
 * set to true, and the end of a refresh needs no action.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class CityTopicRefreshListener
        implements PullRefresher.OnContainerRefreshListener
{

    final CityTopicActivity activity;

    CityTopicRefreshListener(CityTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefreshComplete()
    {
    }

    @Override
    public void onContainerRefresh()
    {
        activity.loadTopics(true);
    }
}
