/*
 * Passes the byte progress of an app-log multipart upload on to its AppAndCrashLog upload task as
 * a whole-number percentage.
 */
package com.dradenix.mjweather.util.log;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

/**
 * App 日志上传到服务器 进程监听 
 */

class AppLogUploadProgressListener implements CustomMultiPartEntity.ProgressListener {

    final AppAndCrashLog.LogUploadTask task;

    AppLogUploadProgressListener(AppAndCrashLog.LogUploadTask task) {
        this.task = task;
    }

	@Override
	public void onProgress(long totalWritten, long totalSize) {
		// The percentage is truncated, so 255 of 1024 bytes publishes 24.
		task.publishProgress(new Integer[]{(int)(((float)totalWritten/(float)totalSize) * 100)});
	}

}
