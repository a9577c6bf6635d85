/*
 * One radar frame: the image URL, its time in seconds, and the map bounds it covers. getLocalPath
 * finds the file ImageLoader has cached on disk for this URL. The display layer can only use a
 * frame once that file exists. The bitmap, overlay and progress fields are only stored, through
 * their setters.
 */
package com.dradenix.mjweather.shorttime;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.LatLngBounds;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class RadarImage {
    private String url;
    private double time;
    private LatLngBounds area;
    private Bitmap bitmap;
    private GroundOverlay overlay;
    private float progress;

    public void setGroundOverlay(GroundOverlay overlay) {
        this.overlay = overlay;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Asks ImageLoader's disk cache for this URL and returns the file's absolute path only if that
     * file exists on disk; otherwise it returns null, for example before the frame has been
     * downloaded.
     */
    @Nullable
    public String getLocalPath() {
        File file = ImageLoader.getInstance().getDiskCache().get(getUrl());
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public LatLngBounds getArea() {
        return area;
    }

    public void setArea(LatLngBounds area) {
        this.area = area;
    }

    public RadarImage(String url, double time, LatLngBounds area) {

        this.url = url;
        this.time = time;
        this.area = area;
    }
}
