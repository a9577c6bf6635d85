/*
 * Each drawable-state change re-checks isPressed and either applies or removes a translucent black
 * tint. SRC_ATOP limits the tint to the image's own pixels, so transparent areas stay clear.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that darkens its image while it is pressed.
 */
public class ImagePressedView extends ImageView {

	private static final int PRESSED_COLOR = Color.argb(0x66, 0, 0, 0);

	public ImagePressedView(Context context) {
		super(context);
	}

	public ImagePressedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImagePressedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
