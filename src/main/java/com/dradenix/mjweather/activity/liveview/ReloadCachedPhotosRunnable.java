package com.dradenix.mjweather.activity.liveview;

class ReloadCachedPhotosRunnable implements Runnable
{
    private final PersonalPhotosFragment fragment;

    ReloadCachedPhotosRunnable(PersonalPhotosFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.loadLatestPage();
        fragment.hotDateGroups.clear();
        fragment.hotDateGroups.addAll(fragment.liveDateGroups);
        fragment.dateAdapter.notifyDataSetChanged();
    }
}
