/*
 * When the flip animation ends, restarts the header animation, moves nowFlipper to its next child
 * and queues two handler messages.
 */
package com.dradenix.mjweather.activity.main;

import android.view.animation.Animation;

/**
 *  动画播放完成
 */
class FlipAnimationListener implements Animation.AnimationListener {

    final WeatherFragment fragment;

    FlipAnimationListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        fragment.headerLayout.setAnimation(fragment.headerAnimation);
        fragment.headerLayout.startAnimation(fragment.headerAnimation);
        fragment.nowFlipper.showNext();
        // Message 1 always fires after 5000 ms. Message 2 is queued for 2500 ms only while
        // flipperEnabled, so when both are queued it arrives first.
        fragment.weakHandler.sendEmptyMessageDelayed(1, 5000L);
        if (fragment.flipperEnabled) {
            fragment.weakHandler.sendEmptyMessageDelayed(2, 2500L);
        }
    }
}
