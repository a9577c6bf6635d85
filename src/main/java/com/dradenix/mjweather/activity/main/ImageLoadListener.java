/*
 * Sets the fragment's titleImageLoaded flag when an image finishes loading; failed or cancelled
 * loads fall to the library's empty defaults and leave the flag as it was.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final MainFragment fragment;

	ImageLoadListener(MainFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.titleImageLoaded = true;
	}
}
