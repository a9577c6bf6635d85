package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

/**
 * Mirror of TextColorAnimationListener. The night title dims at start and the day title turns
 * white at end.
 */
class TextColorSwapListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	TextColorSwapListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.nightTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.dayTitleView.setTextColor(ResUtil.getColor2(R.color.white));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
