/*
 * Saves an alarm's repeat days after any of its weekday check boxes changes.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.CompoundButton;

import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

class AlarmWeekCheckListener implements CompoundButton.OnCheckedChangeListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final AlarmData alarmData;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;

	AlarmWeekCheckListener(VoiceSettingActivity.AlarmTimeAdapter a, AlarmData d, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h) {
		adapter = a;
		alarmData = d;
		holder = h;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All seven days are rebuilt from the boxes, not just the changed one. Index i of
        // repeatBoxes must therefore match day i of daysOfWeek, and the array needs at least seven
        // entries.
        for (int index = 0; index < 7; index++) {
            alarmData.daysOfWeek.setDay(index, holder.repeatBoxes[index].isChecked());
        }
        AlarmsData.updateAlarm(adapter.activity, alarmData);
	}
}
