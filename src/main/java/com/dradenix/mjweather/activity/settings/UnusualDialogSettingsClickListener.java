/*
 * In the abnormal-weather alert, logs the card-click event and opens
 * MessageNotificationSettingActivity. The alert activity is not finished here.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

/**
 * 异常天气预警弹出框进入设置界面
 * */
class UnusualDialogSettingsClickListener implements View.OnClickListener {

	final UnusualDialogActivity activity;

	UnusualDialogSettingsClickListener(UnusualDialogActivity unusualDialogActivity) {
		this.activity = unusualDialogActivity;
	}

	@Override
	public void onClick(View v) {
		EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_CARD_CLICK);
		activity.startActivity(new Intent(activity, MessageNotificationSettingActivity.class));
	}
}
