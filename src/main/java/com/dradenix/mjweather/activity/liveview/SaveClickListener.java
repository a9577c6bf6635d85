/*
 * Takes the pager's current item and saves that entry's path from the activity's image list
 * through FileUtil.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.Util;

/**
 * Saves the picture on the current page to the phone's gallery.
 */
class SaveClickListener implements View.OnClickListener {

    final PictureShowActivity activity;

    SaveClickListener(PictureShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.viewPager.getCurrentItem();
        // An index at or past the end of image_list saves nothing, so get never receives an
        // out-of-range index.
        if (Util.canClick() && index < activity.imageList.image_list.size()) {
            FileUtil.saveImage2Local(activity.imageList.image_list.get(index).path);
        }
    }
}
