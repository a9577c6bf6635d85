/*
 * On any received intent, looks up the KeyguardManager system service and passes it to
 * AlarmAlertActivity.handleKeyguard; the intent's action is not inspected.
 */
package com.dradenix.mjweather.activity.voiceclock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KeyguardReceiver extends BroadcastReceiver {
	final AlarmAlertActivity activity;

	KeyguardReceiver(AlarmAlertActivity alarmAlertActivity) {
		activity = alarmAlertActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		activity.handleKeyguard(km);
	}
}
