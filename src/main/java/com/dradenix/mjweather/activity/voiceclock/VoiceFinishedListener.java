/*
 * Ends a full-screen voice alert once playback completes. It marks the player as not playing,
 * releases the player and the CPU wake lock, then cancels the alarm notification and finishes
 * through cancelAlarmAndFinish. The activity passes itself in when starting playback.
 */
package com.dradenix.mjweather.activity.voiceclock;

import com.dradenix.mjweather.util.alarm.AlarmAlertWakeLock;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.voice.VoicePlayer;

class VoiceFinishedListener implements VoicePlayer.OnVoiceFinishedListener {
	final AlarmAlertFullScreenActivity activity;

	VoiceFinishedListener(AlarmAlertFullScreenActivity alarmAlertFullScreenActivity) {
		activity = alarmAlertFullScreenActivity;
	}

	@Override
	public void onFinished() {
		MojiLog.debug(AlarmAlertFullScreenActivity.TAG, "onVoiceFinished");
		PlayerUtil.setPlaying(false);
		PlayerUtil.releasePlayer();
		AlarmAlertWakeLock.releaseCpuWakeLock();
		activity.cancelAlarmAndFinish();
	}
}
