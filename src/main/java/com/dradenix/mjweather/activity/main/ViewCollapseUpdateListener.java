/*
 * Applies one collapse frame for a value v from 0 to 1. The container height becomes height +
 * v*heightDelta, expandTopLayout shifts up by the same amount, and the arrow turns from 180 to 0
 * degrees.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class ViewCollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ViewCollapsePreDrawListener preDrawListener;
	final int heightDelta;

	ViewCollapseUpdateListener(ViewCollapsePreDrawListener parent, int delta) {
		this.preDrawListener = parent;
		this.heightDelta = delta;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		preDrawListener.container.getLayoutParams().height = (int) (preDrawListener.height + value * heightDelta);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preDrawListener.fragment.expandTopLayout.getLayoutParams();
		// heightDelta is negative. With height 300 at v=0.5, the top margin is -150, keeping the
		// layout's bottom edge with the container's.
		layoutParams.setMargins(0, (int) (value * heightDelta), 0, 0);
		preDrawListener.fragment.expandIcon.setRotation((1 - value) * 180);
		// Needed because the LayoutParams were changed in place.
		preDrawListener.container.requestLayout();
	}
}
