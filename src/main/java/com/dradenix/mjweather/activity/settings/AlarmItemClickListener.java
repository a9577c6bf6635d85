/*
 * Switches an alarm row between its two states when the row is clicked.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;

class AlarmItemClickListener implements View.OnClickListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;
    final AlarmData alarmData;

	AlarmItemClickListener(VoiceSettingActivity.AlarmTimeAdapter a, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h, AlarmData d) {
		adapter = a;
		holder = h;
		alarmData = d;
	}

	@Override
	public void onClick(View v) {
        if (Util.canClick()) {
            // Only the expand area's visibility is checked: GONE calls expandItem, while VISIBLE
            // or INVISIBLE calls collapseItem with the alarm. Clicks refused by Util.canClick()
            // are ignored.
            if (holder.expandArea.getVisibility() == View.GONE) {
                adapter.expandItem(holder);
            } else {
                adapter.collapseItem(holder, alarmData);
            }
        }
	}
}
