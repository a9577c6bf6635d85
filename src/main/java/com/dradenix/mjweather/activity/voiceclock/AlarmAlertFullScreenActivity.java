/*
 * Shows a full-screen alert over the lock screen that plays a voice clip and lets the user either
 * hide the screen or stop the alert. onCreate reads the alarm from the launching intent and sets
 * the window flags. It then registers a receiver for a stop broadcast and builds the views, which
 * starts playback. VoiceFinishedListener calls back into cancelAlarmAndFinish when the clip ends.
 * The stop button, a camera or focus key release, the broadcast and the end of playback each
 * cancel the notification numbered alarm id plus 500 and finish. The conceal button only finishes.
 */
package com.dradenix.mjweather.activity.voiceclock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.voice.VoiceContentUtil;

public class AlarmAlertFullScreenActivity extends Activity implements View.OnClickListener {
	static final String TAG = AlarmAlertFullScreenActivity.class.getSimpleName();
	private Button concealButton, stopButton;

	protected AlarmData alarmData;

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MojiLog.debug(TAG, "onCreate");
		EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_VOICE_PLAY_SHOW);
		alarmData = getIntent().getParcelableExtra("intent.extra.alarm");

		final Window win = getWindow();
		// Showing over the keyguard and dismissing it apply in every case.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The extra defaults to false, so the screen is turned on and kept on unless the caller
		// passes screen_off as true.
		if (!getIntent().getBooleanExtra("screen_off", false)) {
			win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		}
		// Registered before initViews starts playback, so a stop broadcast sent while the clip
		// plays is received; onDestroy unregisters it.
		registerStopReceiver();
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.layout_alarm_alert_fragment);
		concealButton = (Button) findViewById(R.id.button_conceal);
		stopButton = (Button) findViewById(R.id.button_stop);

		LinearLayout viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		View voiceContentView = VoiceContentUtil.getVoiceContentView(this);
		viewLayout.addView(voiceContentView);

		concealButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		
		// The listener gets this activity so it can cancel the notification and finish when the
		// clip ends.
		playVoiceAlert();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the alarm is replaced, so later cancels use the new alarm's notification id; the
		// views and playback are not rebuilt.
		alarmData = intent.getParcelableExtra("intent.extra.alarm");
	}

	@Override
	public void onClick(View v) {
		// Clicks that Util.canClick rejects are ignored entirely.
		if (!Util.canClick()) return;
		switch (v.getId()) {
		case R.id.button_conceal:
			// Hiding only closes the screen; the voice is not stopped here.
			finish();
			break;
		case R.id.button_stop:
			// finish only schedules the close, so stopVoice still runs in this call.
			cancelAlarmAndFinish();
			PlayerUtil.stopVoice();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stopReceiver);
		stopReceiver = null;
	}
	private NotificationManager getNotificationManager() {
		return (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Cancels the current alarm notification and closes this screen.
	 */
	final void cancelAlarmAndFinish() {
		// Stop the notification that brought the user here.
		getNotificationManager().cancel(alarmData.alarmId + 500);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		boolean up = event.getAction() == KeyEvent.ACTION_UP;

		// Camera and focus keys are consumed on both down and up because result stays true, but
		// only the up event stops the alert.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS:
			if (up) {
				cancelAlarmAndFinish();
				MojiLog.debug(TAG, "dispatchKeyEvent");
				PlayerUtil.stopVoice();
			}
			break;
		default:
			// All other keys keep their default handling.
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;

	}

	/**
	 * 播放语音
	 */
	private void playVoiceAlert() {
		PlayerUtil.playVoiceWithListener(this, new VoiceFinishedListener(this));
	}
	private StopPlayReceiver stopReceiver;
	
	private void registerStopReceiver()
    {
        MojiLog.debug(TAG, "registerDelReciever");
        stopReceiver = new StopPlayReceiver();
        IntentFilter dbFilter = new IntentFilter();
        dbFilter.addAction("com.dradenix.mjweather.stop_play_voice");
        registerReceiver(stopReceiver, dbFilter);
    }
	/**
	 * Unlike the stop button, this path cancels the notification and finishes without calling
	 * PlayerUtil.stopVoice.
	 */
	private class StopPlayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MojiLog.debug(TAG, "action=" + intent.getAction());
			if (intent.getAction().equals("com.dradenix.mjweather.stop_play_voice")) {
				// Same id offset as cancelAlarmAndFinish, e.g. alarm 3 cancels notification 503.
				getNotificationManager().cancel(alarmData.alarmId + 500);
				finish();
			}
		}

	}
}
