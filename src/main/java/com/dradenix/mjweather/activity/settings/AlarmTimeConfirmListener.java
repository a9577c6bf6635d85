/*
 * Creates a new alarm from the time chosen in a picker dialog and stores it through
 * AlarmsData.addAlarm, always enabled.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TimePicker;

import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

class AlarmTimeConfirmListener implements DialogInterface.OnClickListener {
    final VoiceSettingActivity activity;
    final TimePicker picker;
    final AlarmData alarmData;

	AlarmTimeConfirmListener(VoiceSettingActivity a, TimePicker t, AlarmData d) {
		activity = a;
		picker = t;
		alarmData = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value still being typed into the picker before the hour and
        // minute are read.
        picker.clearFocus();
        int hourOfDay = picker.getCurrentHour();
        int minutes = picker.getCurrentMinute();
        alarmData.enabled = true;
        alarmData.hour = hourOfDay;
        alarmData.minute = minutes;
        AlarmsData.addAlarm(activity, alarmData);
        // The empty-list placeholder is hidden because at least one alarm now exists.
        activity.emptyLayout.setVisibility(View.GONE);
	}
}
