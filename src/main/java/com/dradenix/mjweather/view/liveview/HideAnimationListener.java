/*
 * Sets the time view to GONE only when its out-animation finishes, so it keeps its space until the
 * animation has been seen; the start and repeat callbacks do nothing.
 */
package com.dradenix.mjweather.view.liveview;

import android.view.View;
import android.view.animation.Animation;

/**
 * The time view is hidden once its out-animation has played.
 */
class HideAnimationListener implements Animation.AnimationListener {

	final TimeView timeView;

	HideAnimationListener(TimeView timeView) {
		this.timeView = timeView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		timeView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
