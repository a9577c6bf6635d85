/*
 * Shows images for Universal Image Loader by cross-fading into the loaded bitmap with a
 * TransitionDrawable over fadeDurationMs, 300 by default. The fade starts from a transparent
 * layer, or from a placeholder image when a resource id is set. The Context constructor arguments
 * are ignored; resources come from Gl.Ct(), and nothing is shown when that returns null.
 */
package com.dradenix.mjweather.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.dradenix.mjweather.Gl;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.WeakReference;

/**
 * Displays bitmap with "fade in" animation
 * 
 */
public class FadeDisplayer implements BitmapDisplayer {
	/**
	 * Decoded placeholder, held weakly so it can be reclaimed. It is decoded again when cleared or
	 * recycled, and shared by every display through this instance.
	 */
	private WeakReference<Bitmap> cachedBitmap;
	private int fadeDurationMs = 300;
	private int placeholderResId;

	public FadeDisplayer(Context context) {
	}

	public FadeDisplayer(Context context, int placeholderResId) {
		this.placeholderResId = placeholderResId;
	}

	public FadeDisplayer(Context context, int placeholderResId, int fadeDurationMs) {
		this.placeholderResId = placeholderResId;
		this.fadeDurationMs = fadeDurationMs;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		Context context = Gl.Ct();
		if (null != context) {
			if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE || loadedFrom == LoadedFrom.MEMORY_CACHE) {
				Drawable[] drawables;
				// A resource id of 0 means no placeholder, so the fade starts from transparent.
				if (placeholderResId == 0) {
					drawables = new Drawable[] { new ColorDrawable(context.getResources().getColor(android.R.color.transparent)),
							new BitmapDrawable(context.getResources(), bitmap) };
				} else {
					if (cachedBitmap == null || BitmapUtil.isRecycled(cachedBitmap.get())) {
						cachedBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), placeholderResId));
					}
					drawables = new Drawable[] { new BitmapDrawable(context.getResources(), cachedBitmap.get()),
							new BitmapDrawable(context.getResources(), bitmap) };
				}

				TransitionDrawable drawable = new TransitionDrawable(drawables);
				drawable.startTransition(fadeDurationMs);
				imageAware.setImageDrawable(drawable);

			} else {
				// Other load sources skip the fade and set the bitmap directly.
				imageAware.setImageBitmap(bitmap);
			}
		}
	}

}
