package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class PersonalPhotosScrollListener implements AbsListView.OnScrollListener
{
    private final PersonalPhotosFragment fragment;

    PersonalPhotosScrollListener(PersonalPhotosFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (firstVisibleItem + visibleItemCount < totalItemCount)
        {
            return;
        }

        MojiLog.debug(PersonalPhotosFragment.LOG_TAG, "OnScroll+isEnd+" + this.fragment.liveExhausted);
        if (!this.fragment.isLiveViewMode && !this.fragment.liveDateGroups.isEmpty() && !this.fragment.loadingLatest && !this.fragment.liveExhausted)
        {
            this.fragment.livePagePast = "1";

            this.fragment.liveHasNext = false;
            this.fragment.loadingView.setVisibility(View.VISIBLE);
            this.fragment.loadLatestPage();

        }

        if (this.fragment.isLiveViewMode && !this.fragment.hotGroupsCache.isEmpty() && !this.fragment.loadingHot && !this.fragment.hotExhausted)
        {
            this.fragment.hotPagePast = "1";

            this.fragment.loadingView.setVisibility(View.VISIBLE);
            this.fragment.loadHotPage();
        }
    }
}
