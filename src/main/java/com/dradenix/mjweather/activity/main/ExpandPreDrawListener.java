/*
 * Runs a 300 ms expand once the container has been laid out at its full size. On the first
 * pre-draw it unregisters itself and measures how much taller the container is than startHeight.
 * It then snaps the container back to startHeight, shifts the top layout up by that difference,
 * and animates from there.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final WeatherFragment fragment;
	final ViewTreeObserver observer;
	final ViewGroup container;
	final int startHeight;

	ExpandPreDrawListener(WeatherFragment fragment, ViewTreeObserver vto, ViewGroup vg, int height) {
		this.fragment = fragment;
		this.observer = vto;
		this.container = vg;
		this.startHeight = height;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onPreDraw() {
		if (observer.isAlive()) observer.removeOnPreDrawListener(this);

		// getHeight is the full laid-out height at this point. For example, a height of 500 with
		// startHeight 0 gives heightDelta 500 and a starting top margin of -500.
		int heightDelta = container.getHeight() - startHeight;
		// Shrinking back before the first visible frame makes the animation start from
		// startHeight, not from the full size.
		container.getLayoutParams().height = startHeight;
		int topMargin = -heightDelta;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment.expandTopLayout.getLayoutParams();
		layoutParams.setMargins(0, topMargin, 0, 0);
		container.requestLayout();

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(300);
		animator.setInterpolator(fragment.fastInterpolator);
		animator.addUpdateListener(new ExpandUpdateListener(this, heightDelta));
		animator.addListener(new ExpandAnimationListener(this));
		animator.start();

		// False cancels this draw pass, so the full-size layout is never shown before the
		// animation.
		return false;
	}
}
