/*
 * Ends the expand driven by ExpandPreDrawListener. The container goes back to WRAP_CONTENT so
 * later content changes can resize it, and the arrow is left at 180 degrees. The 24-hour wind view
 * starts its animation if it exists. The other callbacks are empty.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.Animator;
import android.view.ViewGroup;

class ExpandAnimationListener implements Animator.AnimatorListener {
	final ExpandPreDrawListener preDrawListener;

	ExpandAnimationListener(ExpandPreDrawListener parent) {
		preDrawListener = parent;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		preDrawListener.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		preDrawListener.fragment.expandIcon.setRotation(0.5f * 360);
		if (preDrawListener.fragment.hour24WindView != null) {
			preDrawListener.fragment.hour24WindView.startAnimation();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
