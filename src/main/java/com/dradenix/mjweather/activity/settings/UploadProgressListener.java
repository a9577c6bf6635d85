/*
 * Progress callback for UploadPhotoTask's image upload. Its body is empty, so the transferred byte
 * counts are dropped.
 */
package com.dradenix.mjweather.activity.settings;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class UploadProgressListener implements CustomMultiPartEntity.ProgressListener {

	final UploadPhotoTask task;
	UploadProgressListener(UploadPhotoTask task) {
		this.task = task;
	}

	/**
	 * 上传图片的进度监听
	 */
	@Override
	public void onProgress(long transferred, long totalSize) {
	}
}
