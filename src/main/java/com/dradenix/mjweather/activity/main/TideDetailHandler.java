/*
 * Handler bound to the creating thread's looper for the tide detail screen. Message 0 posts a tide
 * CurveScrollEvent on the default EventBus for the row in arg1. Message 1 finds that row's trend
 * scroll view in activity.pointLayouts and scrolls it back to the start.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.util.draw.CurveDrawer;

import de.greenrobot.event.EventBus;

class TideDetailHandler extends Handler {
    final TideDetailActivity activity;

    TideDetailHandler(TideDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 is the row index for both message kinds; any other what value only reaches the base
        // class.
        int position = msg.arg1;
        switch (msg.what) {
            case 0:
                EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.TIDE, -1, position));
                break;
            case 1:
                // pointLayouts.get needs position to index an existing row; an out-of-range arg1
                // throws here.
                LinearLayout curveLayout = activity.pointLayouts.get(position);
                HorizontalScrollView scrollView = (HorizontalScrollView) curveLayout
                        .findViewById(R.id.scrollview_trend);
                activity.scrollToStart(scrollView);
                break;
        }
        super.handleMessage(msg);
    }
}
