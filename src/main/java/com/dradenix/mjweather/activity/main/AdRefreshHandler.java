/*
 * Handler that turns the activity's crystal ad back on for any message it receives; the message's
 * fields are ignored.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;

class AdRefreshHandler extends Handler {
    final DailyDetailActivity activity;

    AdRefreshHandler(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.toggleCrystalAd(true);
    }
}
