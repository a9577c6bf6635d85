/*
 * When voice playback finishes, posts a VoiceAnimationEvent with false to the default EventBus and
 * clears the playing flag through PlayerUtil. The stored fragment is not read.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.data.event.VoiceAnimationEvent;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.voice.VoicePlayer;

import de.greenrobot.event.EventBus;

class VoiceFinishedListener implements VoicePlayer.OnVoiceFinishedListener {
	final WeatherFragment fragment;

	VoiceFinishedListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinished() {
		EventBus.getDefault().post(new VoiceAnimationEvent(false));
		PlayerUtil.setPlaying(false);
	}
}
