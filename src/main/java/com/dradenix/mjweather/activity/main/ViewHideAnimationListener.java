/*
 * Hides the fragment's fadeView while an animation runs. It becomes GONE at the start and VISIBLE
 * again at the end, and each step is skipped if fadeView is null.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.animation.Animation;

class ViewHideAnimationListener implements Animation.AnimationListener {
	final WeatherFragment fragment;

	ViewHideAnimationListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (fragment.fadeView != null) {
			fragment.fadeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.fadeView != null) {
			fragment.fadeView.setVisibility(View.VISIBLE);
		}
	}
}
