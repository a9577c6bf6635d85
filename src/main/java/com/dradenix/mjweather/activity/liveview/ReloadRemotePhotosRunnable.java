package com.dradenix.mjweather.activity.liveview;

class ReloadRemotePhotosRunnable implements Runnable
{
    private final PersonalPhotosFragment fragment;

    ReloadRemotePhotosRunnable(PersonalPhotosFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.loadHotPage();
        fragment.hotDateGroups.clear();
        fragment.hotDateGroups.addAll(fragment.hotGroupsCache);
        fragment.dateAdapter.notifyDataSetChanged();
    }
}
