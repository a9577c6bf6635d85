/*
 * Finishes the vote bar animation. When the animator ends, it sets the result width for the stored
 * position and fixes the vote view's percent at the first vote item's red share.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.animation.Animator;

class PercentAnimatorListener implements Animator.AnimatorListener {
    final AllTopicListFragment fragment;
    final int position;

    PercentAnimatorListener(final AllTopicListFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        fragment.setResultWidth(position);
        // A zero total would divide by zero, so the bar is set to an even 0.5; otherwise, for
        // example, 30 red out of 120 gives 0.25.
        if (fragment.topicVote.list.get(0).total_count == 0) {
            fragment.voteView.setPercent(0.5f);
        } else {
            fragment.voteView.setPercent((float) fragment.topicVote.list.get(0).red_count / fragment.topicVote.list.get(0).total_count);
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
    }
}
