/*
 * Keeps DelPictureActivity's current position, page indicator and "n/total" title in step with the
 * selected photo page.
 */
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
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        activity.currentPos = position;
        activity.indexControl.update(activity.imageViews.size(), position);
        // The int addition runs before string joining, so position 0 of 3 images shows "1/3".
        activity.mTitleName.setText(activity.currentPos + 1 + "/" + activity.imageViews.size());
    }
}
