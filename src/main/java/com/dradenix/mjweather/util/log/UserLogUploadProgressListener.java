/*
 * Passes the byte progress of a user-log multipart upload on to its BFLog upload task as a
 * whole-number percentage.
 */
package com.dradenix.mjweather.util.log;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

/**
 * User 日志上传到服务器 进程监听 
 */
class UserLogUploadProgressListener implements CustomMultiPartEntity.ProgressListener {
    final BFLog.AsyncUploadUserLogTask task;
    UserLogUploadProgressListener(BFLog.AsyncUploadUserLogTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long totalWritten, long totalSize) {
        // Example: 300 of 1200 bytes publishes 25.
        task.publishProgress(new Integer[]{(int)(((float)totalWritten/(float)totalSize) * 100)});
    }
}
