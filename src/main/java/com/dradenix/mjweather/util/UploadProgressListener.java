package com.dradenix.mjweather.util;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {
        final UploadImageUtil.UploadImageTask uploadTask;

        UploadProgressListener(UploadImageUtil.UploadImageTask uploadTask) {
            this.uploadTask = uploadTask;
        }

        @Override
        public void onProgress(long l, long l1) {
            // Turns bytes sent into a percentage. For example, 512 of 2048 gives (int) 25.0 = 25.
            uploadTask.publishProgress((int) (l / (float) l1 * 100));
        }
    }
