/*
 * Starts an endless spin on a view: one turn about its own centre every 500 ms, at constant speed.
 */
package com.dradenix.mjweather.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 转动动画
 */
public final class CustomerAnimationUtil {

		public static void showRotateAnimation(View view) {
			RotateAnimation refreshAnimation = new RotateAnimation(0.0f, 359.0f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			// The spin repeats until the view's animation is cleared or replaced.
			refreshAnimation.setRepeatCount(Animation.INFINITE);
			refreshAnimation.setDuration(500);
			refreshAnimation.setInterpolator(new LinearInterpolator());
			view.startAnimation(refreshAnimation);
		}
	}
