package com.dradenix.mjweather.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the press animation of UiUtil.showMyScaleAnimation: the view, disabled while it plays, takes
 * clicks again.
 */
class ScaleAnimationListener implements Animation.AnimationListener {
    final View target;

    ScaleAnimationListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
