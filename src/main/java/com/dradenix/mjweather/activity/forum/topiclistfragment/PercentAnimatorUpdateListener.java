/*
 * Drives each frame of the vote bar animation. The result width moves from startValue by delta,
 * and the vote view percent moves from 0.5 by range, as the animated value changes.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.animation.ValueAnimator;

class PercentAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AllTopicListFragment fragment;
    final int startValue;
    final int delta;
    final float range;

    PercentAnimatorUpdateListener(final AllTopicListFragment fragment, final int startValue, final int delta, final float range) {
        this.fragment = fragment;
        this.startValue = startValue;
        this.delta = delta;
        this.range = range;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        // With startValue 100, delta 60, range 0.2 and a value of 0.5, the width is 130 and the
        // percent is 0.6.
        fragment.setResultWidth((int) (startValue + delta * value));
        fragment.voteView.setPercent(0.5f + value * range);
    }
}
