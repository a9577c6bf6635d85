/*
 * Feeds the images of a finished cache task into a RadarPlayer through setRadarImages; failures
 * are dropped, so the player keeps its current images.
 */
package com.dradenix.mjweather.shorttime;

import java.util.List;

class PlayerCacheListener implements CacheListener {
    final RadarPlayer player;

    PlayerCacheListener(RadarPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess(List<RadarImage> images) {
        player.setRadarImages(images);
    }

    @Override
    public void onFail(String message) {

    }
}
