/*
 * Records each change of the default-background switch and persists the new state through
 * Gl.setDefaultBgSwitch. An extra event is logged only when the switch is turned on.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.CompoundButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class DefaultBgSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final WeatherSettingActivity activity;

	DefaultBgSwitchListener(WeatherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		StatUtil.eventBothWithValue(STAT_TAG.set_default_bg_open,
				Util.booleanToString(isChecked));
		if (isChecked) {
			EventManager.getInstance().logEvent(
					EVENT_TAG.SET_DEFAULT_BG_DEFAULT);
		}
		// The setting is stored after both events, on every change in either direction.
		Gl.setDefaultBgSwitch(isChecked);
	}
}
