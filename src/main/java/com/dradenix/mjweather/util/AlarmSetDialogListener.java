/*
 * Dialog button handler that turns off the alarm carried by the dialog, logs the choice and
 * dismisses the dialog.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

class AlarmSetDialogListener implements DialogInterface.OnClickListener {
    final CDialogManager dialogManager;
    final AlarmData alarmData;

    AlarmSetDialogListener(CDialogManager dialogManager, AlarmData alarmData) {
        this.dialogManager = dialogManager;
        this.alarmData = alarmData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null alarmData only skips the disable step; the event is still logged and the dialog
        // still closes.
        if (alarmData != null) {
            AlarmsData.enableAlarm(this.dialogManager.context, alarmData.alarmId, false);
        }
        // Logs SET_ALARM_SHOW with parameter 2, while the voice download confirm handler logs the
        // same tag with 1.
        EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_ALARM_SHOW, "2");
        dialog.dismiss();
    }
}
