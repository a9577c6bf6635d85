/*
 * Only page selection is handled; scroll progress and scroll state changes do nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.support.v4.view.ViewPager;

/**
 * Makes sure the picture of the selected page is loaded.
 */
class PictureShowPageChangeListener implements ViewPager.OnPageChangeListener {

    final PictureShowActivity activity;

    PictureShowPageChangeListener(PictureShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions at or past the end of image_list are skipped, so loadImageAt only gets a valid
        // index; with 3 images, position 3 loads nothing.
        if (position < activity.imageList.image_list.size()) {
            activity.loadImageAt(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
