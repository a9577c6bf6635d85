/*
 * Clears PlayerUtil's playing flag whenever the player notifies that playback finished.
 */
package com.dradenix.mjweather.voice;

final class PlayingStopListener implements VoicePlayer.OnVoiceFinishedListener {
    @Override
    public void onFinished() {
        PlayerUtil.setPlaying(false);
    }
}
