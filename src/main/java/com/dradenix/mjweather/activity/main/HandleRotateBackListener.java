/*
 * Animation listener for a city row's handle that only clears the animation from the view when the
 * rotate-back animation ends.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * City list row: the handle has turned back: it rests upright again.
 */
class HandleRotateBackListener implements Animation.AnimationListener {
	final CityManageActivity.SectionAdapter adapter;
	final View view;

	HandleRotateBackListener(CityManageActivity.SectionAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Dropping the finished animation leaves the handle drawn at its laid-out position instead
		// of at any retained end transform.
		view.clearAnimation();
	}
}
