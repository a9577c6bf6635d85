package com.dradenix.mjweather.activity.feed;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

/**
 * for H5
 */
class UploadProgressListener2 implements CustomMultiPartEntity.ProgressListener {

    UploadProgressListener2(H5ImageUploadTask task) {
        this.task = task;
    }

    final H5ImageUploadTask task;

    @Override
    public void onProgress(long total, long current) {

    }
}
