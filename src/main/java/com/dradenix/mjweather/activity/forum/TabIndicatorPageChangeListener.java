/*
 * Keeps the forum tab indicator in step with the ViewPager: while a page scrolls it slides the
 * indicator view across controlView, and when a page settles it selects either the title or the
 * discovery tab.
 */
package com.dradenix.mjweather.activity.forum;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class TabIndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    final View view;

    final ForumRootActivity activity;

    TabIndicatorPageChangeListener(ForumRootActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is travel × (page + fraction), where travel is the control width minus the
        // indicator width. For example, 300 − 100 at page 0 with positionOffset = 0.5 gives 100.
        view.setTranslationX(((activity.controlView.getWidth() - view.getWidth()) * position)
                + (activity.controlView.getWidth() - view.getWidth()) * positionOffset);

    }

    @Override
    public void onPageSelected(int position) {
        // Only position 1 selects discovery and logs SLIDE_INTO_MORE; every other position,
        // including 0, selects the title.
        if (position == 1) {
            EventManager.getInstance().logEvent(EVENT_TAG.SLIDE_INTO_MORE);
            activity.mTitleName.setSelected(false);
            activity.discoveryView.setSelected(true);
        } else {
            activity.mTitleName.setSelected(true);
            activity.discoveryView.setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
