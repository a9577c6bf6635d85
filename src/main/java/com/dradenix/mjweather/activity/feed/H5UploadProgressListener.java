/*
 * Progress callback attached to the upload entity by H5ImageUploadTask; onProgress ignores both
 * counts, so no progress is reported.
 */
package com.dradenix.mjweather.activity.feed;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

/**
 * for H5
 */
class H5UploadProgressListener implements CustomMultiPartEntity.ProgressListener {

    H5UploadProgressListener(H5ImageUploadTask task) {
        this.task = task;
    }

    final H5ImageUploadTask task;

    @Override
    public void onProgress(long total, long current) {

    }
}
