package com.dradenix.mjweather.service;

import android.app.IntentService;
import android.content.Intent;

import com.dradenix.mjweather.util.FestivalPushUtil;

/**
 * Started by the nine o'clock alarm that FestivalPushUtil.alarmNext sets: pushes today's festival
 * if it is nine now, and sets the alarm for the next nine o'clock.
 */
public class FestivalPushService extends IntentService {

    public FestivalPushService() {
        super("FestivalPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FestivalPushUtil.pushIfAtNine();
    }
}
