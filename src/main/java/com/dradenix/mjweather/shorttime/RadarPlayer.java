/*
 * Drives radar playback. Images requested through the RadarImageDataManager singleton come back
 * via a PlayerCacheListener into setRadarImages, which hands them to the MapProgressView. The
 * progress view calls back onReady, onPlay and onPause; these enable the play button, swap its
 * icon and track the playing flag. Pause and resume are forwarded as status changes, and
 * stopLoading releases the shared manager.
 */
package com.dradenix.mjweather.shorttime;

import android.os.Handler;
import android.widget.ImageView;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.mjweather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达播放器
 */
public class RadarPlayer implements MapProgressView.onStatusChangeListener {
    private MapProgressView progressView;
    private ImageView playButton;
    private boolean playing = false;
    private CacheListener listener;
    private List<RadarImage> radarImages = new ArrayList<>();

    public RadarPlayer(Handler handler, MapProgressView progressView, ImageView playButton) {
        this.progressView = progressView;
        this.playButton = playButton;
        this.progressView.setHandler(handler);
        this.progressView.setOnStatusChangeListener(this);
        // One listener is created per player and reused by every loadRadarAt call.
        listener = new PlayerCacheListener(this);
    }

    final void setRadarImages(List<RadarImage> radarImages) {
        this.radarImages = radarImages;
        updateRadarData();
    }

    public void updateRadarData() {
        // A null or empty list is ignored, so the progress view keeps its previous frames.
        if (radarImages != null && radarImages.size() > 0) {
            progressView.setRadarData(radarImages);
        }
    }

    public void pause() {
        progressView.setStatus(MapProgressView.STATUS.PAUSE);
    }

    public void resumeFromSeek() {
        progressView.setStatus(MapProgressView.STATUS.RESUME_FROM_SEEK);
    }

    public void stopLoading() {
        RadarImageDataManager.getInstance().release();
    }


    public boolean isPlaying() {
        return playing;
    }

    public void loadRadarAt(LatLng latLng, float zoom) {
        RadarImageDataManager.getInstance().requestImages(latLng, zoom, listener);
    }

    @Override
    public void onReady() {
        playButton.setEnabled(true);
    }

    @Override
    public void onPlay() {
        playing = true;
        playButton.setImageResource(R.drawable.short_time_map_pause);
    }

    @Override
    public void onPause() {
        playing = false;
        playButton.setImageResource(R.drawable.short_time_map_play);
    }
}
