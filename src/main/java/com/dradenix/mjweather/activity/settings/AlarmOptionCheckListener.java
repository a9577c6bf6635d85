/*
 * Saves an alarm's vibrate option whenever its switch changes.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.CompoundButton;

import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

class AlarmOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final AlarmData alarmData;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;

	AlarmOptionCheckListener(VoiceSettingActivity.AlarmTimeAdapter a, AlarmData d, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h) {
		adapter = a;
		alarmData = d;
		holder = h;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the switch itself rather than the isChecked argument, then writes the whole
        // AlarmData back through AlarmsData.updateAlarm. This runs on each real state change,
        // including ones made by setChecked.
        alarmData.vibrate = holder.vibrateSwitch.isChecked();
        AlarmsData.updateAlarm(adapter.activity, alarmData);
	}
}
