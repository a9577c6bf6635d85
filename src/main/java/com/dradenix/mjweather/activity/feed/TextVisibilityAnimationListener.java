/*
 * Shows a text view while its animation runs and hides it when the animation ends. INVISIBLE
 * rather than GONE keeps the view's space in the layout.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class TextVisibilityAnimationListener implements Animation.AnimationListener {

	final FeedTopicActivity activity;
	final TextView view;

	TextVisibilityAnimationListener(FeedTopicActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
