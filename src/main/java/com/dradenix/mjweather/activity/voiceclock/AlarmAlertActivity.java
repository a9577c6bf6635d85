package com.dradenix.mjweather.activity.voiceclock;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * Alarm alert shown while the phone is unlocked. When the screen goes off and the keyguard comes
 * up, it hands over to the full-screen alert without turning the screen back on.
 */
public class AlarmAlertActivity extends AlarmAlertFullScreenActivity {
	private static final int MSG_SCREEN_OFF = 1;
	private static final int MAX_KEYGUARD_CHECKS = 5;

	private int keyguardRetryCount;
	private final AlarmHandler handler = new AlarmHandler(this);
	private final KeyguardReceiver screenOffReceiver = new KeyguardReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
		handler.removeMessages(MSG_SCREEN_OFF);
	}

	/**
	 * The keyguard may come up a moment after the screen goes off, so it is checked again every
	 * 500 ms, at most five times.
	 */
	void handleKeyguard(KeyguardManager km) {
		if (!km.inKeyguardRestrictedInputMode()) {
			if (keyguardRetryCount++ < MAX_KEYGUARD_CHECKS) {
				handler.sendMessageDelayed(handler.obtainMessage(MSG_SCREEN_OFF, km), 500);
			} else {
				MojiLog.debug(TAG, "keyguard not shown after " + MAX_KEYGUARD_CHECKS + " checks");
			}
		} else {
			Intent intent = new Intent(this, AlarmAlertFullScreenActivity.class);
			intent.putExtra("intent.extra.alarm", alarmData);
			intent.putExtra("screen_off", true);
			startActivity(intent);
			finish();
		}
	}
}
