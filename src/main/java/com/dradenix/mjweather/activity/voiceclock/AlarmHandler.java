/*
 * Forwards each message to AlarmAlertActivity.handleKeyguard, expecting msg.obj to be a
 * KeyguardManager; any other object type makes the cast throw.
 */
package com.dradenix.mjweather.activity.voiceclock;

import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Message;

class AlarmHandler extends Handler {
    private final AlarmAlertActivity activity;

    AlarmHandler(AlarmAlertActivity alarmAlertActivity) {
        activity = alarmAlertActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleKeyguard((KeyguardManager)msg.obj);
    }
}
