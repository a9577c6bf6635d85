/*
 * Starts a 300 ms collapse of the container from the given height to 0 on the next pre-draw pass.
 * expandTopLayout stays visible while it shrinks. A 0-to-1 ValueAnimator feeds
 * ViewCollapseUpdateListener each frame, and ViewCollapseAnimationListener sets the collapsed
 * state at the end.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ViewCollapsePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final WeatherFragment fragment;
	final ViewTreeObserver observer;
	final int height;
	final ViewGroup container;

	ViewCollapsePreDrawListener(WeatherFragment fragment, ViewTreeObserver vto, int height, ViewGroup vg) {
		this.fragment = fragment;
		this.observer = vto;
		this.height = height;
		this.container = vg;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onPreDraw() {
		// Removing itself first makes the collapse start once per registration.
		if (observer.isAlive()) observer.removeOnPreDrawListener(this);

		// Negative delta. With height 300, the container height goes 300, 150 and 0 at v = 0, 0.5
		// and 1.
		int heightDelta = 0 - height;
		fragment.expandTopLayout.setVisibility(View.VISIBLE);

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(300);
		animator.addUpdateListener(new ViewCollapseUpdateListener(this, heightDelta));
		animator.setInterpolator(fragment.slowInterpolator);
		animator.addListener(new ViewCollapseAnimationListener(this));
		animator.start();
		// False cancels this draw pass so the animation's first frame is the first one drawn.
		return false;
	}
}
