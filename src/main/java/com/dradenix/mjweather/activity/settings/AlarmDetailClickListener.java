/*
 * Opens the change-time dialog for one alarm row when it is clicked.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;

class AlarmDetailClickListener implements View.OnClickListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final AlarmData alarmData;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;

	AlarmDetailClickListener(VoiceSettingActivity.AlarmTimeAdapter a, AlarmData d, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h) {
		adapter = a;
		alarmData = d;
		holder = h;
	}

	@Override
	public void onClick(View v) {
        if (Util.canClick()) {
            // The row's time and AM/PM text views are handed to the adapter together with the
            // alarm; a click refused by Util.canClick() does nothing.
            adapter.showChangeTimeDialog(alarmData, holder.timeText, holder.amPmText);
        }
	}
}
