/*
 * A lazily created singleton that holds at most one active CacheTask and the most recent frame
 * list. requestImages answers right away from the stored images when the cache check passes;
 * otherwise it cancels the pending task and starts a new one whose results go through a
 * ManagerCacheListener given this manager.
 */
package com.dradenix.mjweather.shorttime;

import android.support.annotation.UiThread;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The data manager for radar images
 */
public class RadarImageDataManager {

    private static RadarImageDataManager instance;
    List<RadarImage> images = new ArrayList<>();
    CacheListener listener;
    private CacheTask cacheTask;
    private double lastZoom = 0;

    @UiThread
    public static RadarImageDataManager getInstance() {
        // Not synchronized; @UiThread marks it for main-thread use only.
        if (instance == null) {
            instance = new RadarImageDataManager();
        }
        return instance;
    }

    private RadarImageDataManager() {

    }

    public void release() {
        cancelPending();
        // The next getInstance call builds a fresh manager with empty state.
        instance = null;
    }

    public void requestImages(LatLng center, double zoom, CacheListener listener) {
        if (isCacheValid(zoom)) {
            listener.onSuccess(images);
        } else {
            lastZoom = zoom;
            cancelPending();
            this.listener = listener;
            cacheTask = new CacheTask(center, zoom, new ManagerCacheListener(this));
            cacheTask.requestRadar();
        }
    }

    private void cancelPending() {
        this.listener = null;
        // A task is cancelled only while isFinished() is true, which means its request has been
        // sent and it has not yet reported an empty result.
        if (cacheTask != null && cacheTask.isFinished()) {
            cacheTask.cancel();
        }
    }

    private boolean isCacheValid(double zoom) {
        // The stored frames are reused only when a zoom was requested before, both the old and new
        // zoom are below 8, and frames exist. For example, 5 then 6 reuses them, while 5 then 9
        // fetches again.
        return lastZoom != 0 && lastZoom < 8 && zoom < 8 && images.size() > 0;
    }
}
