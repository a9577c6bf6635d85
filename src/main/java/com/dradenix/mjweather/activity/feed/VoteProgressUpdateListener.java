/*
 * Updates the vote bar on each animation frame. The width moves from startOffset by delta, and the
 * split moves away from an even 0.5 by percentScale, both scaled by the animator's current value.
 */
package com.dradenix.mjweather.activity.feed;

import android.animation.ValueAnimator;

class VoteProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final int startOffset;
    final int delta;
    final WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder;
    final float percentScale;

    VoteProgressUpdateListener(WeatherAndFeedsAdapter feedsAdapter, int startOffset, int delta,
                               WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder, float percentScale) {
        this.feedsAdapter = feedsAdapter;
        this.startOffset = startOffset;
        this.delta = delta;
        this.holder = holder;
        this.percentScale = percentScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails. For example, value 0.5 with
        // startOffset 100, delta 40 and percentScale 0.2 gives width 120 and percent 0.6.
        Float v = (Float) animator.getAnimatedValue();
        int v2 = (int) (startOffset + delta * v);
        feedsAdapter.setVoteBarWidth(v2, holder);
        holder.vote_bar.setPercent(0.5f + percentScale * v);
    }

}
