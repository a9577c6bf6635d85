/*
 * Changes an existing alarm's time from a picker dialog and saves it through
 * AlarmsData.updateAlarm.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

class AlarmTimePickListener implements DialogInterface.OnClickListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final TimePicker picker;
    final AlarmData alarmData;

	AlarmTimePickListener(VoiceSettingActivity.AlarmTimeAdapter a, TimePicker t, AlarmData d) {
		adapter = a;
		picker = t;
		alarmData = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // clearFocus commits any typed input first; getCurrentHour gives 0 to 23.
        picker.clearFocus();
        int curHour = picker.getCurrentHour();
        int curMinute = picker.getCurrentMinute();
        alarmData.hour = curHour;
        alarmData.minute = curMinute;
        // Choosing a new time also re-enables an alarm that was switched off.
        alarmData.enabled = true;
        AlarmsData.updateAlarm(adapter.activity, alarmData);
	}
}
