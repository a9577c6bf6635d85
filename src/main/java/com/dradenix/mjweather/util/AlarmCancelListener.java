/*
 * Handles cancelling an alarm dialog. If alarm data was given, that alarm is turned off through
 * AlarmsData; then a SET_ALARM_SHOW event with value "3" is logged and the dialog is dismissed.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

class AlarmCancelListener implements android.content.DialogInterface.OnCancelListener {
  final CDialogManager dialogManager;
  final AlarmData alarmData;

  AlarmCancelListener(CDialogManager manager, AlarmData data) {
    dialogManager = manager;
    alarmData = data;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // A null alarmData skips only the disable step, so the event is still logged and the dialog
    // still closes.
    if (alarmData != null)
      AlarmsData.enableAlarm(dialogManager.context, alarmData.alarmId, false);
    EventManager.getInstance()
        .logEventWithParams(EVENT_TAG.SET_ALARM_SHOW, "3");
    dialog.dismiss();
  }
}
