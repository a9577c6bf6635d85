package com.dradenix.mjweather.activity.customshop.voice_shop.model;

import java.io.Serializable;

/**
 * 语音包的本地状态: status 0 not downloaded, 1 downloading, 2 in use, 3 downloaded; the download
 * progress; and whether the trial clip is cached. Stored with VoiceData in the cache BLOB.
 */
public class VoiceStat implements Serializable {
    private int status;
    private int progress;
    private boolean trailCached;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isTrailCached() {
        return trailCached;
    }

    public void setTrailCached(Boolean trailCached) {
        // The trial download task hands over its Boolean result; null counts as not cached.
        this.trailCached = trailCached != null && trailCached;
    }
}
