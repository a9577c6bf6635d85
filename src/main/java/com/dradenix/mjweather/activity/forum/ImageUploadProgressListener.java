/*
 * Progress callback given to the multipart entity that ImageUploadTask builds; onProgress receives
 * the bytes transferred so far and the total size.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class ImageUploadProgressListener implements CustomMultiPartEntity.ProgressListener {

    final ImageUploadTask task;
    ImageUploadProgressListener(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transfered, long totalSize) {

    }
}
