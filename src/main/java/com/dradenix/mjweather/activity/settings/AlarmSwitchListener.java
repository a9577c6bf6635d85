/*
 * Enables or disables one alarm, identified by alarmId, when its on/off switch changes.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.CompoundButton;

import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.log.MojiLog;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;
    final AlarmData alarmData;

	AlarmSwitchListener(VoiceSettingActivity.AlarmTimeAdapter a, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h, AlarmData d) {
		adapter = a;
		holder = h;
		alarmData = d;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MojiLog.debug(VoiceSettingActivity.logTag, "onCheckedChanged");
        // The comparison ignores events from any other CompoundButton this listener is attached
        // to, so only holder.alarmSwitch reaches enableAlarm, with its current checked state.
        if (buttonView.equals(holder.alarmSwitch)) {
            MojiLog.debug(VoiceSettingActivity.logTag, "====");
            // Only the id and the flag are passed on; the fields of alarmData itself are not
            // changed here.
            AlarmsData.enableAlarm(adapter.activity, alarmData.alarmId, holder.alarmSwitch.isChecked());
        }
	}
}
