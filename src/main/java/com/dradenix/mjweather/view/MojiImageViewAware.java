package com.dradenix.mjweather.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * ImageViewAware handed to the image loader for list items whose ImageView is reused:
 * the loader keys its pending tasks by the wrapped view.
 */
public class MojiImageViewAware extends ImageViewAware {

	public MojiImageViewAware(ImageView imageView) {
		super(imageView);
	}

	public MojiImageViewAware(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}
}
