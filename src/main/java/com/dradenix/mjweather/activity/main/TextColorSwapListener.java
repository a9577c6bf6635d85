package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

/**
 * Mirror of TextColorAnimationListener. The wind title dims at start and the temperature title
 * turns white at end.
 */
class TextColorSwapListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	TextColorSwapListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.windTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.tempTitleView.setTextColor(ResUtil.getColor2(R.color.white));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
