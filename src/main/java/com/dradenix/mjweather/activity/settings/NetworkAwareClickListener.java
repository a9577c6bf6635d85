/*
 * Dialog button that sends the log right away on Wi-Fi.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

import com.dradenix.mjweather.util.Util;

/**
 * 根据网络状态直接发送日志或弹出提示
 */
class NetworkAwareClickListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;

	NetworkAwareClickListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Util.isWifiConnected()) {
			activity.sendLog();
		} else {
			// On any network other than Wi-Fi, the user is asked first through a second dialog.
			activity.showSendLogNetDialog();
		}
	}
}
