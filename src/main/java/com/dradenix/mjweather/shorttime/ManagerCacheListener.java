/*
 * Relays a cache task's result to RadarImageDataManager. On success it stores the images on the
 * manager before forwarding them to the manager's own listener; failures are forwarded unchanged.
 */
package com.dradenix.mjweather.shorttime;

import java.util.List;

class ManagerCacheListener implements CacheListener {
    final RadarImageDataManager manager;

    ManagerCacheListener(RadarImageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<RadarImage> images) {
        manager.images = images;
        manager.listener.onSuccess(images);
    }

    @Override
    public void onFail(String message) {
        manager.listener.onFail(message);
    }
}
