/*
 * Makes a view visible when its animation starts and invisible when it ends, so the view is seen
 * only while the animation plays.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {

	final FeedNormalActivity activity;
	final View view;

	VisibilityAnimationListener(FeedNormalActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, unlike GONE.
	 */
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
