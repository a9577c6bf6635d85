/*
 * Runnable that reads where the activity's content frame visibly ends on screen and stores that
 * bottom edge minus titleBarHeight in availableHeight.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.graphics.Rect;

class BottomOffsetUpdater implements Runnable {
    final ShortTimeForecastActivity activity;

    BottomOffsetUpdater(ShortTimeForecastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Rect r = new Rect();
        activity.contentFrame.getGlobalVisibleRect(r);
        activity.availableHeight = r.bottom - activity.titleBarHeight;
    }
}
