/*
 * Animation listener that tidies up after a channel animation in ChannelAdapter: when the
 * animation ends, it removes the animated ImageView from its container and shows the target view
 * again if it was left invisible, while start and repeat do nothing.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

class ChannelRemoveAnimationListener implements Animation.AnimationListener {
    final ChannelAdapter channelAdapter;

    final ViewGroup container;
    final ImageView animatedView;
    final View targetView;

    ChannelRemoveAnimationListener(ChannelAdapter adapter,
                                   ViewGroup container, ImageView animatedView, View targetView) {
        this.channelAdapter = adapter;
        this.container = container;
        this.animatedView = animatedView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.removeView(animatedView);
        // Only INVISIBLE is switched back to VISIBLE, so a target view set to GONE stays hidden.
        if (targetView.getVisibility() == View.INVISIBLE) {
            targetView.setVisibility(View.VISIBLE);
        }
    }
}
