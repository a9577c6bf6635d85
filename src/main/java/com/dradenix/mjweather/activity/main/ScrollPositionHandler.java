/*
 * On any message, scrolls the tab strip so the initial page's tab sits one step from the left
 * edge.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.util.UiUtil;

class ScrollPositionHandler extends Handler {
    final DailyDetailActivity activity;

    ScrollPositionHandler(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        int size = activity.dayDetails.size();
        if (size > 0) {
            // The step is the screen width divided by the day count, with the count capped at six.
            // Example: 4 days on a 1080 px screen gives 270, so initialPosition 2 scrolls to 270.
            int width = UiUtil.getScreenWidth()
                    / (size <= 6 ? size : 6);
            activity.titleScroll.scrollTo(width * (activity.initialPosition - 1), 0);
        }
    }
}
