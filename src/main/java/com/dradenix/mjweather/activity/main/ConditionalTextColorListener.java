package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

/**
 * With visible true, the temperature title dims at start and the wind title turns white at end.
 * With false, the roles swap. Each title changes at a different moment.
 */
class ConditionalTextColorListener implements Animation.AnimationListener {
	final WeatherFragment fragment;
	final boolean visible;

	ConditionalTextColorListener(WeatherFragment fragment, boolean visible) {
		this.fragment = fragment;
		this.visible = visible;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (visible) {
			fragment.tempTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
		} else {
			fragment.windTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (visible) {
			fragment.windTitleView.setTextColor(ResUtil.getColor2(R.color.white));
		} else {
			fragment.tempTitleView.setTextColor(ResUtil.getColor2(R.color.white));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
