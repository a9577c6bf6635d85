/*
 * Runnable that stops a VoicePlayer without saving the current volume, so stop restores the volume
 * captured earlier.
 */
package com.dradenix.mjweather.voice;

import com.dradenix.mjweather.util.log.MojiLog;

class StopPlayerTask implements Runnable {

    final VoicePlayer player;

    StopPlayerTask(VoicePlayer p) {
        this.player = p;
    }

    @Override
    public void run() {
        MojiLog.debug(VoicePlayer.TAG, "CloseAlertActivity stop false");
        this.player.stop(false);
    }
}
