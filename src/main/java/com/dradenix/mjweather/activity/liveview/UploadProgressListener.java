/*
 * Passes upload byte counts to the avatar upload task as a percentage. Example: 512 of 2048 bytes
 * gives 0.25 * 100 = 25.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {
    final HomePageActivity.UploadAvatarTask uploadTask;
    UploadProgressListener(HomePageActivity.UploadAvatarTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onProgress(long num, long total) {
        int progress = (int) (((float) num / total) * 100);
        uploadTask.publishProgress(progress);
    }
}
