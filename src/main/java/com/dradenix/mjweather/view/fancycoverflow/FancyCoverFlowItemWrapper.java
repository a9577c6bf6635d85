/*
 * Wraps one cover-flow item and draws it through a saturation colour filter.
 */
package com.dradenix.mjweather.view.fancycoverflow;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one item view of a FancyCoverFlow and draws it with the saturation the flow sets.
 */
class FancyCoverFlowItemWrapper extends FrameLayout {

	private final Paint paint = new Paint();
	private final ColorMatrix colorMatrix = new ColorMatrix();
	private float saturation = 1f;

	FancyCoverFlowItemWrapper(Context context) {
		super(context);
	}

	void setSaturation(float saturation) {
		// An unchanged value returns early, so the filter and layer are rebuilt only when the
		// value changes.
		if (saturation == this.saturation) {
			return;
		}
		this.saturation = saturation;
		// At 1 the layer is dropped and the item draws normally. Any other value draws it through
		// a software layer with the filtered paint.
		if (saturation == 1f) {
			setLayerType(View.LAYER_TYPE_NONE, null);
		} else {
			colorMatrix.setSaturation(saturation);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		}
	}
}
