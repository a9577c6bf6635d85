package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.view.PullRefresher;

class PageRefreshListener implements PullRefresher.OnContainerRefreshListener
{
    private final PersonalHomepageActivity activity;

    PageRefreshListener(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

    public void onContainerRefresh()
    {
        activity.mPullToRefreshContainer.startRefresh();
    }

    public void onRefreshComplete()
    {

    }
}
