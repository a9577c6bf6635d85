/*
 * Turns a map center and zoom into one radar request and loads the frames it returns. requestRadar
 * posts zoom, lat and lon through MojiAsynClient with a JSON handler built around this task.
 * loadImages reads the response's "real" array into RadarImage entries and queues one disk-cached
 * image load per entry, each with a listener that gets this task and the entry's index. cancel()
 * raises a flag and drops the listener, and loadImages checks both before it reports or queues
 * anything. The owning manager reads isFinished() to decide whether a task still needs cancelling.
 */
package com.dradenix.mjweather.shorttime;

import android.util.Log;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task, wrapped in manager, will be the only task to run at the same time.
 */

public class CacheTask {
    boolean cancelled = false;
    /**
     * Set true as soon as requestRadar sends the request, and set back to false only after an
     * empty result has been reported; the manager cancels a task only while this is true.
     */
    boolean finished = false;
    private LatLng center;
    private double zoom;
    CacheListener listener;
    List<RadarImage> images;
    /**
     * A one-element array, so the count inside can change while the reference stays final.
     */
    final int[] requestCounter = new int[] { 0 };

    /**
     * The handler is built with this task, so the response can be routed back into it.
     */
    private JsonHttpResponseHandler responseHandler = new CacheTaskJsonHandler(this);

    private DisplayImageOptions displayOptions;

    public CacheTask(LatLng center, double zoom, CacheListener listener) {
        this.center = center;
        this.zoom = zoom;
        this.listener = listener;
        // Each task tags its handler with its own random long.
        this.responseHandler.setTag(new Random().nextLong());
        // Frames are written to the disk cache and kept out of memory, so RadarImage.getLocalPath
        // can later find each frame's file in ImageLoader's disk cache.
        displayOptions =
                new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
                        .build();
    }

    public void cancel() {
        Log.e("radar", "cancel by user");
        this.cancelled = true;
        // With the listener gone, loadImages cannot report an empty result after a cancel.
        this.listener = null;
    }

    public void requestRadar() {
        finished = true;
        JSONObject postParams = new JSONObject();
        // JSONObject.put with a double throws only for NaN or infinite values; the error is
        // printed and the request is still sent with whatever fields were set.
        try {
            postParams.put("zoom", zoom);
            postParams.put("lat", center.latitude);
            postParams.put("lon", center.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MojiAsynClient.getRadarData(Gl.Ct(), postParams, responseHandler);
    }

    /**
     * Reads the response's "real" array into RadarImage entries, one per item, in array order.
     */
    private List<RadarImage> parseImages(JSONObject body) {
        List<RadarImage> list = new ArrayList<>();
        JSONArray arr = body.optJSONArray("real");
        // A missing or empty "real" array gives an empty list, not null, so callers can check its
        // size.
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject item = arr.getJSONObject(i);
                // The bounds take their southwest corner from (rightButtomLat, leftTopLon) and
                // their northeast corner from (leftTopLat, rightButtomLon). For example, leftTop
                // (40, 110) and rightButtom (30, 120) give southwest (30, 110) and northeast (40,
                // 120). Missing fields come back from optDouble as NaN.
                LatLngBounds area = new LatLngBounds(new LatLng(item.optDouble("rightButtomLat"), item.optDouble("leftTopLon")), new LatLng(item.optDouble("leftTopLat"), item.optDouble("rightButtomLon")));
                String url = item.optString("url");
                double time = item.optDouble("time");
                RadarImage ri = new RadarImage(url, time, area);
                list.add(ri);
            } catch (Exception e) {
                MojiLog.errorObjectThrowable("radar", e);
            }
        }
        return list;
    }

    /**
     * Starts one image load per parsed entry and passes its index to the listener. An empty result
     * loads nothing and is handed to the listener as it is, and queueing stops once the task is
     * cancelled.
     */
    final void loadImages(JSONObject body) {
        this.images = parseImages(body);
        if (this.images.size() == 0) {
            if (!cancelled && listener != null) {
                listener.onSuccess(this.images);
                // Clearing the flag after the empty result is reported keeps the manager from
                // cancelling a task that is already done.
                finished = false;
            }
            return;
        }
        for (int i = 0; i < this.images.size(); i++) {
            // The flag is checked before each load is queued; loads queued before a cancel still
            // run.
            if (cancelled) {
                return;
            }
            ImageLoader.getInstance().loadImage(this.images.get(i).getUrl(), displayOptions, new CacheTaskImageListener(this, i));
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
