/*
 * Makes the sun-time and 24-hour texts visible when the animation starts and leaves them shown
 * afterwards. Neither view is null-checked, so both must exist before the animation begins.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.animation.Animation;

class ViewShowAnimationListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	ViewShowAnimationListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.sunTimeText.setVisibility(View.VISIBLE);
		fragment.hour24Text.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
