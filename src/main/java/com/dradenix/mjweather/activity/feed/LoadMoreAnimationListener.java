/*
 * Animation-end callback that replays the same animation on the icon while the adapter's
 * isLoadingMore is false; once the flag is true when a run ends, the icon stops after that run.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Keeps the "change" icon turning until the card's load-more request has answered
 * (FeedListLoadHandler sets isLoadingMore).
 */
class LoadMoreAnimationListener implements Animation.AnimationListener {

    final WeatherAndFeedsAdapter adapter;
    final ImageView animateView;

    LoadMoreAnimationListener(WeatherAndFeedsAdapter adapter, ImageView animateView) {
        this.adapter = adapter;
        this.animateView = animateView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is read only when a run ends, so a change during a run takes effect after it
        // finishes.
        if (!adapter.isLoadingMore) {
            animateView.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
