/*
 * Counts image-load callbacks for a CacheTask, treating each success and each failure the same
 * way. Every callback increments the task's shared counter. When the count equals the number of
 * images, the task's listener receives the whole image list, unless the task was cancelled. So one
 * broken image still lets the batch report onSuccess.
 */
package com.dradenix.mjweather.shorttime;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CacheTaskImageListener extends SimpleImageLoadingListener {
    final CacheTask task;
    final int index;

    CacheTaskImageListener(CacheTask task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        Log.w("shorttime", "onLoadingComplete: " + task.images.get(index).getUrl());
        // The counter lives on the task and is shared by the listener of every index; with 3
        // images, the third callback of either kind triggers onSuccess.
        task.requestCounter[0]++;
        if (task.requestCounter[0] == task.images.size()) {
            if (!task.cancelled && task.listener != null) {
                task.listener.onSuccess(task.images);
                task.finished = false;
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Log.d("shorttime", "onLoadingFailed: " + imageUri);
        task.requestCounter[0]++;
        if (task.requestCounter[0] == task.images.size()) {
            if (!task.cancelled && task.listener != null) {
                task.listener.onSuccess(task.images);
                task.finished = false;
            }
        }
    }
}
