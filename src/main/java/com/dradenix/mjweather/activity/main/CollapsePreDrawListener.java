/*
 * Starts a 300 ms collapse of the container from the given height to 0 on the next pre-draw pass.
 * The expand layout is made visible for the duration. A 0-to-1 ValueAnimator drives
 * CollapseUpdateListener frame by frame, and CollapseAnimationListener sets the final collapsed
 * state.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class CollapsePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final WeatherFragment fragment;
	final ViewTreeObserver observer;
	final int height;
	final ViewGroup container;

	CollapsePreDrawListener(WeatherFragment fragment, ViewTreeObserver vto, int height, ViewGroup vg) {
		this.fragment = fragment;
		this.observer = vto;
		this.height = height;
		this.container = vg;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onPreDraw() {
		// Removing itself makes the collapse start once, not on every later draw.
		if (observer.isAlive()) observer.removeOnPreDrawListener(this);

		// Negative delta. With height 400, heightDelta is -400, so height + v*delta gives 400, 200
		// and 0 at v = 0, 0.5 and 1.
		int heightDelta = 0 - height;
		fragment.expandLayout.setVisibility(View.VISIBLE);

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(300);
		animator.addUpdateListener(new CollapseUpdateListener(this, heightDelta));
		animator.setInterpolator(fragment.slowInterpolator);
		animator.addListener(new CollapseAnimationListener(this));
		animator.start();
		// Returning false cancels this draw pass, so no frame is drawn before the animation takes
		// over.
		return false;
	}
}
