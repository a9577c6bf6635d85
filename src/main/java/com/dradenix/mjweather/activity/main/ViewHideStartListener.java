/*
 * Hides fadeView as soon as the animation starts and leaves it hidden afterwards. fadeView is not
 * null-checked, so it must exist when the animation starts.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.animation.Animation;

class ViewHideStartListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	ViewHideStartListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.fadeView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
