package com.dradenix.mjweather.activity.liveview;

class ApplyNewPhotosRunnable implements Runnable
{
    private final PersonalPhotosFragment fragment;

    ApplyNewPhotosRunnable(PersonalPhotosFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.hotDateGroups.clear();
        this.fragment.hotDateGroups.addAll(this.fragment.hotGroupsCache);
        if (SnsMgr.getInstance() != null)
        {
            SnsMgr.getInstance().selectedTags = this.fragment.hotIds;
        }
        this.fragment.dateAdapter.notifyDataSetChanged();

        if (this.fragment.hotExhausted && this.fragment.dateAdapter.getCount() != 0 && this.fragment.loadingView != null)
        {
            try
            {
                this.fragment.loadingShown = false;
                this.fragment.listView.removeFooterView(this.fragment.loadingView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
