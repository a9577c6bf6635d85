package com.dradenix.mjweather.activity.forum;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener
        implements ViewPager.OnPageChangeListener
{

    final DelPictureActivity activity;

    PhotoPageChangeListener(DelPictureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        activity.currentPos = i;
        activity.indexControl.update(activity.imageViews.size(), i);
        // The title counts from 1: page index 0 of 5 shows "1/5".
        activity.mTitleName.setText(activity.currentPos + 1 + "/" + activity.imageViews.size());
    }
}
