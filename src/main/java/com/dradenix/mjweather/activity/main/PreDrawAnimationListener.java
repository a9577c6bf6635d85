/*
 * Runs an expand animation once, on the next pre-draw after the group has been measured at its
 * full height. It collapses the group to heightOffset and shifts expandLayout up by the hidden
 * amount. It then animates back over 300 ms through HeightAnimationUpdateListener, with
 * ArrowExpandEndListener attached for the end.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class PreDrawAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    final WeatherFragment fragment;
    final ViewTreeObserver observer;
    final ViewGroup group;
    final int heightOffset;

    PreDrawAnimationListener(WeatherFragment fragment, ViewTreeObserver observer, ViewGroup group, int heightOffset) {
        this.fragment = fragment;
        this.observer = observer;
        this.group = group;
        this.heightOffset = heightOffset;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onPreDraw() {
        // The listener removes itself first so later frames do not restart the animation; isAlive
        // guards against an observer that is no longer valid.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        }

        // translateY is the part of the full height to reveal. A 500 px group with heightOffset
        // 200 starts collapsed at 200 and animates over 300 px.
        int translateY = this.group.getHeight() - this.heightOffset;
        this.group.getLayoutParams().height = this.heightOffset;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.fragment.expandLayout.getLayoutParams();
        lp.setMargins(0, -translateY, 0, 0);
        this.group.requestLayout();
        ValueAnimator va = ValueAnimator.ofFloat(0, 1).setDuration(300);
        va.setInterpolator(this.fragment.fastInterpolator);
        va.addUpdateListener(new HeightAnimationUpdateListener(this, translateY));
        va.addListener(new ArrowExpandEndListener(this));
        va.start();
        // Returning false cancels this frame's draw, so the full-height layout is not shown before
        // the collapse takes effect.
        return false;
    }
}
