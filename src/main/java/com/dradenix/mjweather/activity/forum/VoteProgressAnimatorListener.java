/*
 * When a vote bar animation ends, sets the bar to the width for the given index and sets the vote
 * view to the first option's final red share.
 */
package com.dradenix.mjweather.activity.forum;

import android.animation.Animator;

class VoteProgressAnimatorListener implements Animator.AnimatorListener {

    final VoteTopicActivity activity;
    final int index;

    VoteProgressAnimatorListener(VoteTopicActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setVoteBarWidth(index);
        // With no votes the split is shown as even (0.5), which avoids dividing by zero;
        // otherwise, for example, 30 red out of 120 total gives 0.25.
        if (activity.vote.list.get(0).total_count == 0) {
            activity.voteView.setPercent(0.5f);
        } else {
            activity.voteView.setPercent((float) activity.vote.list.get(0).red_count / activity.vote.list.get(0).total_count);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

}
