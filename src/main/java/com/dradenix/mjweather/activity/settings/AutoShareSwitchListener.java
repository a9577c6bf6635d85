/*
 * Handles the auto-share switch by storing the new state in Gl for slot 0 and saving it for the
 * current user under the first ChannelType value.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.CompoundButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

/**
 * 自动分享开关
 *
 */
class AutoShareSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final AutoShareSettingActivity activity;
	AutoShareSwitchListener(AutoShareSettingActivity autoShareSettingActivity) {
		this.activity = autoShareSettingActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Gl.setAutoShareBlogType(0, isChecked);
		// Reads the state back from Gl instead of using isChecked, so the database stores whatever
		// Gl holds after the set.
		activity.shareDbManager.updateAutoShare(activity.shareInfo.getUserId(), ShareMicroBlogUtil.ChannelType
				.values()[0].toString(), Gl.getAutoShareBlogType(0));
	}
}
