package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

/**
 * Upload progress callbacks are ignored, so no progress is shown.
 */
class UploadProgressListener3 implements CustomMultiPartEntity.ProgressListener {

    final ImageUploadTask task;
    UploadProgressListener3(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transfered, long totalSize) {

    }
}
