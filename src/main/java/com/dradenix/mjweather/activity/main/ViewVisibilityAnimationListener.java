/*
 * Shows the sun-time and 24-hour texts only while an animation runs. Both become VISIBLE at the
 * start and GONE at the end, so they finish hidden. Each view is null-checked separately, so one
 * missing view does not stop the other from changing.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.animation.Animation;

class ViewVisibilityAnimationListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	ViewVisibilityAnimationListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (fragment.sunTimeText != null) {
			fragment.sunTimeText.setVisibility(View.VISIBLE);
		}
		if (fragment.hour24Text != null) {
			fragment.hour24Text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.sunTimeText != null) {
			fragment.sunTimeText.setVisibility(View.GONE);
		}
		if (fragment.hour24Text != null) {
			fragment.hour24Text.setVisibility(View.GONE);
		}
	}
}
