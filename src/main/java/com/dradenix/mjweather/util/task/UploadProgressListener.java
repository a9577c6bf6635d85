/*
 * Progress callback that AsyncUploadFilesTask attaches to each multipart upload entity, holding a
 * reference back to that task.
 */
package com.dradenix.mjweather.util.task;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {
    final AsyncUploadFilesTask task;
    UploadProgressListener(AsyncUploadFilesTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long progressing, long total) {

    }
}
