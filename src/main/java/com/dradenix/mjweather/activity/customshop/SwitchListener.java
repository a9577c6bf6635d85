/*
 * Passes each change to the avatar switch's checked state to the activity, which saves it; nothing
 * is logged here.
 */
package com.dradenix.mjweather.activity.customshop;

import android.widget.CompoundButton;

class SwitchListener implements CompoundButton.OnCheckedChangeListener {
	final CustomShopSettingActivity activity;
	SwitchListener(CustomShopSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.saveAvatarSwitch(isChecked);
	}
}
