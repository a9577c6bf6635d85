/*
 * Applies the final state of a city-circle vote bar when its animation ends: the width from the
 * stored int and the red share of the first vote entry. The start, repeat and cancel callbacks do
 * nothing.
 */
package com.dradenix.mjweather.activity.feed;

import android.animation.Animator;

import com.dradenix.mjweather.data.forum.TopicVote;

class VoteAnimatorListener implements Animator.AnimatorListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final int position;
    final WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder;
    final TopicVote vote;

    VoteAnimatorListener(WeatherAndFeedsAdapter feedsAdapter, int position, WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder, TopicVote vote) {
        this.feedsAdapter = feedsAdapter;
        this.position = position;
        this.holder = holder;
        this.vote = vote;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The stored int named position is the width argument here, the same slot
        // VoteProgressUpdateListener fills with its computed offset.
        feedsAdapter.setVoteBarWidth(position, holder);
        // vote.list must have at least one entry. With no votes the bar is set to an even 0.5
        // instead of a NaN or infinite ratio.
        if (vote.list.get(0).total_count == 0) {
            holder.vote_bar.setPercent(0.5f);
        } else {
            // The share is red_count over total_count in float, so 3 of 12 gives 0.25.
            holder.vote_bar.setPercent((float) vote.list.get(0).red_count / vote.list.get(0).total_count);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

}
