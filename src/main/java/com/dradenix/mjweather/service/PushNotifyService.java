package com.dradenix.mjweather.service;

import android.app.IntentService;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.NotificationMgr;

/**
 * Receives the push messages that NotificationUtil turned into a NotificationIntent and pops them
 * up through NotificationMgr, which reads the Push_Type_Name and Notification_* extras.
 */
public class PushNotifyService extends IntentService {

    public PushNotifyService() {
        super("PushNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent came here retargeted at this service; its tap opens the screen NotificationIntent named.
        intent.setClass(this, Gl.getTabselectorClass());
        NotificationMgr.getInstance().sendNotification(intent);
    }
}
