/*
 * Makes a TextView visible while an animation runs and INVISIBLE when it ends, which keeps its
 * layout space so neighbours do not shift; repeats change nothing.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class ViewVisibilityAnimationListener implements Animation.AnimationListener {
	
	final WeatherAndFeedsAdapter adapter;
	final TextView view;
	
	ViewVisibilityAnimationListener(WeatherAndFeedsAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
