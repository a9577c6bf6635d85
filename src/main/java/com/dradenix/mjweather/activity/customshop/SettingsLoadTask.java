/*
 * After the base onPostExecute runs, fills the avatar, voice and clock labels from entries 0, 1
 * and 2, so the result needs at least three entries.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.activity.customshop.task.LoadSettingsTask;

class SettingsLoadTask extends LoadSettingsTask {
	final CustomShopSettingActivity activity;
	SettingsLoadTask(CustomShopSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(String[] params) {
		showSettings(params);
	}

	protected void showSettings(String[] settings) {
		super.onPostExecute(settings);
		activity.avatarUsingText.setText(settings[0]);
		activity.voiceUsingText.setText(settings[1]);
		activity.clockUsingText.setText(settings[2]);
	}
}
