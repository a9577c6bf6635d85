/*
 * Turns upload byte counts from the multipart entity into an overall progress value and publishes
 * it on the task.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class PublishTopicProgressListener implements CustomMultiPartEntity.ProgressListener
{
	private final TopicSquareActivity.PublishTopicTask uploadTask;

	PublishTopicProgressListener(TopicSquareActivity.PublishTopicTask uploadTask)
	{
		this.uploadTask = uploadTask;
	}

	@Override
	public void onProgress(long downloadedBytes, long totalBytes)
	{
		float percentage = (float) downloadedBytes / totalBytes * 100;
		// Each image gets an equal share added to the task's base progress; for example, base 50
		// with two images and half of this one sent gives 50 + 50 / 2 = 75.
		int step = (int) (uploadTask.progress + percentage / uploadTask.selectedImages.size());
		uploadTask.publishProgress(step);
	}
}
