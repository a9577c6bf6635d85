package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

/**
 * Turns the two-line short-time banner to its other line once its animation has played.
 */
class FlipperAnimationListener implements Animation.AnimationListener {
    final WeatherFragment fragment;

    FlipperAnimationListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.adFlipper.showNext();
    }
}
