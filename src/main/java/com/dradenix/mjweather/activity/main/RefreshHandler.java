/*
 * Handler that runs the activity's daily share step for any message it receives, ignoring the
 * message's contents.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final DailyDetailActivity activity;

    RefreshHandler(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.shareDaily();
    }
}
