package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * City list row: the handle turns to the open position: it shows from the start.
 */
class HandleRotateOpenListener implements Animation.AnimationListener {
	final CityManageActivity.SectionAdapter adapter;
	final View view;

	HandleRotateOpenListener(CityManageActivity.SectionAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
