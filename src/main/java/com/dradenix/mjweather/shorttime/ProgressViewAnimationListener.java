/*
 * Restarts a MapProgressView's loop when the animation this listener is attached to ends, so
 * startLoop never runs before that animation finishes.
 */
package com.dradenix.mjweather.shorttime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressViewAnimationListener extends AnimatorListenerAdapter {
    final MapProgressView view;

    ProgressViewAnimationListener(MapProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.startLoop();
    }
}
