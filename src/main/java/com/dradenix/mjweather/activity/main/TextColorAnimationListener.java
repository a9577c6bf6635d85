package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

/**
 * Dims the temperature title when the animation starts and turns the wind title white when it
 * ends. Neither title's other color is touched.
 */
class TextColorAnimationListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	TextColorAnimationListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.tempTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.windTitleView.setTextColor(ResUtil.getColor2(R.color.white));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
