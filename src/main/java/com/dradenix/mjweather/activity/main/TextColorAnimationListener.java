package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

/**
 * Dims the day title when the animation starts and turns the night title white when it ends.
 * Neither title's other color is touched.
 */
class TextColorAnimationListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	TextColorAnimationListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.dayTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.nightTitleView.setTextColor(ResUtil.getColor2(R.color.white));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
