/*
 * Dismisses the push splash when its animation ends; animation start and repeat are ignored.
 */
package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final PushSplash splash;

	SplashAnimationListener(PushSplash splash) {
		this.splash = splash;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		splash.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
