/*
 * Clears PlayerUtil's playing flag when a voice playback reports it has finished.
 */
package com.dradenix.mjweather.voice;

/**
 * 播放完成的监听器
 */
final class PlayingResetListener implements VoicePlayer.OnVoiceFinishedListener {
    @Override
    public void onFinished() {
        PlayerUtil.setPlaying(false);
    }
}
