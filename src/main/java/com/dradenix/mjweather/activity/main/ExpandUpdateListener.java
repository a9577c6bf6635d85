/*
 * Applies one expand frame for a value v from 0 to 1. The container height grows from startHeight
 * to startHeight + heightDelta, the top layout slides down into place, and the arrow turns from 0
 * to 180 degrees.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ExpandPreDrawListener preDrawListener;
	final int heightDelta;

	ExpandUpdateListener(ExpandPreDrawListener parent, int delta) {
		preDrawListener = parent;
		heightDelta = delta;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		preDrawListener.container.getLayoutParams().height = (int) (preDrawListener.startHeight + value * heightDelta);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preDrawListener.fragment.expandTopLayout.getLayoutParams();
		// The margin is startHeight - (1-v)*heightDelta. With startHeight 0 and delta 500, it
		// moves through -500, -250 and 0 at v = 0, 0.5 and 1.
		layoutParams.setMargins(0, (int) -((1 - value) * heightDelta - preDrawListener.startHeight), 0, 0);
		preDrawListener.fragment.expandIcon.setRotation(value * 180);
		// Needed because LayoutParams were edited in place.
		preDrawListener.container.requestLayout();
	}
}
