/*
 * Turns byte counts from a multipart upload into a whole percentage published on the upload task.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {
        final UploadImageUtil.UploadImageTask uploadTask;

        UploadProgressListener(UploadImageUtil.UploadImageTask uploadTask) {
            this.uploadTask = uploadTask;
        }

        @Override
        public void onProgress(long totalWritten, long totalSize) {
            // For example, 512 of 2048 gives 25; fractions are cut off.
            uploadTask.publishProgress((int) (totalWritten / (float) totalSize * 100));
        }
    }
