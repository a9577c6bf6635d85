/*
 * Flips an alarm row's vibrate switch when the surrounding view is clicked, so that whole area
 * works as the switch's touch target.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class AlarmCheckToggleListener implements View.OnClickListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;

	AlarmCheckToggleListener(VoiceSettingActivity.AlarmTimeAdapter a, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h) {
		adapter = a;
		holder = h;
	}

	@Override
	public void onClick(View v) {
        // Only a click that Util.canClick() allows flips the switch; setChecked then notifies
        // whatever change listener the switch has.
        if (Util.canClick()) {
            holder.vibrateSwitch.setChecked(!holder.vibrateSwitch.isChecked());
        }
	}
}
