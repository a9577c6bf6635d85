/*
 * Adds one image's upload share to the task's progress. With progress 50, 500 of 1000 bytes
 * written and two images, it publishes 50 + 50/2 = 75.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class NewTopicUploadProgressListener implements CustomMultiPartEntity.ProgressListener {
    private final NewTopicActivity.UploadTask sendTask;

    NewTopicUploadProgressListener(NewTopicActivity.UploadTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public void onProgress(long writentLength, long totalLength) {
        sendTask.publishProgress((int) (sendTask.progress + (float) writentLength / totalLength * 100.0F / sendTask.selectedImages.size()));
    }
}
