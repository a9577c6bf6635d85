/*
 * Applies one frame of the collapse. For an animated value v from 0 to 1, it sets the container
 * height to height + v*heightDelta, shifts the expand layout up by v*heightDelta, and turns the
 * arrow from 180 to 0 degrees.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final CollapsePreDrawListener preDrawListener;
	final int heightDelta;

	CollapseUpdateListener(CollapsePreDrawListener parent, int delta) {
		this.preDrawListener = parent;
		this.heightDelta = delta;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		preDrawListener.container.getLayoutParams().height = (int) (preDrawListener.height + value * heightDelta);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preDrawListener.fragment.expandLayout.getLayoutParams();
		// heightDelta is negative. With height 400 at v=0.5, the top margin is -200, sliding the
		// layout up in step with the shrinking container.
		layoutParams.setMargins(0, (int) (value * heightDelta), 0, 0);
		preDrawListener.fragment.expandIcon.setRotation((1 - value) * 180);
		// Changing LayoutParams fields alone does not start a layout pass, so one is requested
		// each frame.
		preDrawListener.container.requestLayout();
	}
}
