/*
 * Passes image-grid events to the TopicSquareActivity: adding opens the photo dialog, and removing
 * recounts the attached images.
 */
package com.dradenix.mjweather.activity.forum;

class SquareImageAdapterCallback implements ImageAdapter.ImageAdapterListener
{
	private final TopicSquareActivity activity;

	SquareImageAdapterCallback(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAddImage()
	{
		activity.showTakePhotoDialog();
	}

	@Override
	public void onRemoveImage()
	{
		activity.refreshImageCount();
	}
}
