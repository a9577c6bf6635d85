/*
 * Per-frame callback that moves the vote bar from its start width by delta times the animated
 * value, and shifts the vote view's percent from 0.5 by scale times that value.
 */
package com.dradenix.mjweather.activity.forum;

import android.animation.ValueAnimator;

class VoteProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final VoteTopicActivity activity;
    final int startValue;
    final int delta;
    final float scale;
    VoteProgressUpdateListener(VoteTopicActivity activity, int start, int delta, float regress) {
        this.activity  = activity;
        this.startValue = start;
        this.delta = delta;
        this.scale = regress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        // E.g. start 100, delta 50 and value 0.4 give width 120.
        activity.setVoteBarWidth((int)(startValue + delta * value));
        activity.voteView.setPercent(0.5f + scale * value);
    }
}
