package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

/**
 * With visible true, the day title dims at start and the night title turns white at end. With
 * false, the roles swap. Each title changes at a different moment.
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
			fragment.dayTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
		} else {
			fragment.nightTitleView.setTextColor(ResUtil.getColor2(R.color.white_half));
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (visible) {
			fragment.nightTitleView.setTextColor(ResUtil.getColor2(R.color.white));
		} else {
			fragment.dayTitleView.setTextColor(ResUtil.getColor2(R.color.white));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
