package com.dradenix.mjweather.activity.liveview;

class ApplyCachedPhotosRunnable implements Runnable
{
    private final PersonalPhotosFragment fragment;

    ApplyCachedPhotosRunnable(PersonalPhotosFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.hotDateGroups.clear();

        fragment.hotDateGroups.addAll(fragment.liveDateGroups);

        if (SnsMgr.getInstance() != null)
        {
            SnsMgr.getInstance().selectedTags = fragment.liveIds;
        }
        fragment.dateAdapter.notifyDataSetChanged();

        if (fragment.liveExhausted && fragment.dateAdapter.getCount() != 0 && fragment.loadingView != null)
        {
            try
            {
                fragment.loadingShown = false;
                fragment.listView.removeFooterView(fragment.loadingView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }
}
