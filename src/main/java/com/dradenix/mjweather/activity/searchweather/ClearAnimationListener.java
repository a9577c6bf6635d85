/*
 * Stops an image view's animation at its first repeat while the adapter's clearAnimationOnRepeat
 * flag is true. With the infinitely repeating rotation from TagListAdapter, this limits the
 * rotation to a single turn.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.animation.Animation;
import android.widget.ImageView;

class ClearAnimationListener implements Animation.AnimationListener{
	
	final TagListAdapter adapter;
	final ImageView view;

	ClearAnimationListener(TagListAdapter adapter, ImageView view){
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (adapter.clearAnimationOnRepeat) {
			view.clearAnimation();
		}
	}
}
