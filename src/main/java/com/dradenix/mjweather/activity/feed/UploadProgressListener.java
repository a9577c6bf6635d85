/*
 * Receives multipart upload progress for an ImageUploadTask. Each report is ignored, so no
 * progress is shown.
 */
package com.dradenix.mjweather.activity.feed;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {
    final ImageUploadTask task;

    UploadProgressListener(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transferred, long totalSize) {
    }
}
