/*
 * Runnable that lowers the player's volume one step; adjustLowerVolume reposts it every 120 ms.
 */
package com.dradenix.mjweather.voice;

class VolumeAdjustTask implements Runnable {

    final VoicePlayer player;

    VolumeAdjustTask(VoicePlayer p) {
        this.player = p;
    }

    @Override
    public void run() {
        this.player.adjustLowerVolume();
    }
}
