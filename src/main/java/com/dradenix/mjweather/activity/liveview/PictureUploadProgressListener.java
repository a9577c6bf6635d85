/*
 * Passes byte progress from the multipart upload entity to the upload task as a whole percentage.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class PictureUploadProgressListener implements CustomMultiPartEntity.ProgressListener
{
    final PhotoShareEditActivity.PictureUploadTask uploadTask;

    PictureUploadProgressListener(PhotoShareEditActivity.PictureUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onProgress(long loaded, long total) {
        // Published as a whole percentage; for example, 512 of 2048 bytes gives 0.25, sent as 25.
        float progress = ((float) loaded / (float) total);
        // The cast truncates, so 99.9% is sent as 99; a total of 0 gives NaN or Infinity, sent as
        // 0 or Integer.MAX_VALUE.
        uploadTask.publishProgress(new Integer[] {(int) (progress*100)});
    }
}
