/*
 * Click listener that calls finish on the ShareScreenShotActivity it was built with, whatever view
 * was clicked.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

class ShareScreenShotCloseListener implements View.OnClickListener {
    final ShareScreenShotActivity activity;

    ShareScreenShotCloseListener(ShareScreenShotActivity screenshotactivity) {
        activity = screenshotactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
