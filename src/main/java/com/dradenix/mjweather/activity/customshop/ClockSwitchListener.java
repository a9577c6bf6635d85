/*
 * Logs each clock switch toggle, "0" when switched on and "1" when switched off, then passes the
 * new state to the activity to show or hide the clock.
 */
package com.dradenix.mjweather.activity.customshop;

import android.widget.CompoundButton;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class ClockSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final CustomShopSettingActivity activity;
	ClockSwitchListener(CustomShopSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.MANAGE_CLOCK, isChecked ? "0" : "1");
		activity.updateClockVisibility(isChecked);
	}
}
