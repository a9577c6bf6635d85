/*
 * Posts message 3 to the feed activity's emotionHandler on every resize of its root layout,
 * logging the sizes first. arg1 becomes 2 only if the height grew by at least 2 pixels, as from
 * 900 to 1300. A shrink or a 1-pixel change sends 1.
 */
package com.dradenix.mjweather.activity.feed;

import android.os.Message;

import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ResizeRelativeLayout;

class FeedDetailResizeListenerForActivity implements ResizeRelativeLayout.OnResizeListener {
    final BaseFeedActivity activity;

    FeedDetailResizeListenerForActivity(BaseFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(final int w, final int h, final int oldW, final int oldH) {
        MojiLog.debugWithObject(activity,
                "OnResize, w = " + w + ", h = " + h + ", oldw = " + oldW + ", oldh = " + oldH);
        final int i = h > (oldH + 1) ? 2 : 1;
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = i;
        activity.emotionHandler.sendMessage(msg);
    }
}
