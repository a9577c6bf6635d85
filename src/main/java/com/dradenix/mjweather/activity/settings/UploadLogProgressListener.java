/*
 * Turns log upload byte counts into a whole percentage and publishes it through the upload task.
 */
package com.dradenix.mjweather.activity.settings;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadLogProgressListener implements CustomMultiPartEntity.ProgressListener {

	final SuggestActivity.AsyncUploadUserLogTask task;

	UploadLogProgressListener(SuggestActivity.AsyncUploadUserLogTask task) {
		this.task = task;
	}

	/**
	 * 上传日志的进度监听
	 */
	@Override
	public void onProgress(long transferred, long totalSize) {
		// Float division keeps the fraction before the cast. For example, 512 of 2048 bytes gives
		// 25.
		task.publishProgress(new Integer[] { (int) ((float) transferred /  totalSize  * 100) });
	}
}
