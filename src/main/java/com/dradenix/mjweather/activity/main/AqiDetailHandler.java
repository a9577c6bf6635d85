/*
 * Handles messages sent to the AQI detail screen. Only what 101 is acted on; any other message is
 * passed to the base class and then ignored.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;

//descriptive: AQI DETAIL, handler处理aqi详情的一些消息请求

class AqiDetailHandler extends Handler {
    final AqiDetailActivity activity;

    AqiDetailHandler(AqiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            // scroll the trend curve to its end
            case 101:
                // Either view may not exist yet. The x target is the curve's full width, which
                // moves the trend as far right as the scroll view allows.
                if (activity.trendScrollView != null && activity.aqiCurveView != null)
                    activity.trendScrollView.smoothScrollTo(activity.aqiCurveView.getWidth(), 0);
                break;
        }
    }
}
