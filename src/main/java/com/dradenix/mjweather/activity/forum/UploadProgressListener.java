/*
 * Upload progress callback given to the comment submit task's multipart entity; it takes no action
 * on progress reports.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {
    UploadProgressListener(TopicCommentSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transferredBytes, long totalBytes) {
    }

    final TopicCommentSubmitTask task;
}
