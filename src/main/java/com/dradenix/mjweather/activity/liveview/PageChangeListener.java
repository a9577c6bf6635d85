/*
 * Keeps the home page's index indicator in step with the ViewPager. Each page selection passes the
 * page count and the new position to cityIndexControl.selectIndex, while the scroll callbacks are
 * ignored.
 */
package com.dradenix.mjweather.activity.liveview;

import android.support.v4.view.ViewPager;

import com.dradenix.mjweather.util.log.MojiLog;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomePageActivity activity;

    PageChangeListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        MojiLog.debugWithObject(this, "onPageSelected : " + position);

        activity.cityIndexControl.selectIndex(activity.pageList.size(), position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
