/*
 * Handles the change control on a news card. After the click guard and two data checks, it logs
 * the tap and builds an endlessly repeating spin for the thumbnail. It then passes card, position,
 * animation and view to the adapter's loadMoreFeeds. The animation is only configured here and is
 * not started in this method.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class NewsChangeClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final WeatherAndFeedsAdapter.NewsViewHolder holder;
    final FeedCard card;
    final int position;

    NewsChangeClickListener(WeatherAndFeedsAdapter feedsAdapter, WeatherAndFeedsAdapter.NewsViewHolder holder, FeedCard card, int position) {
        this.feedsAdapter = feedsAdapter;
        this.holder = holder;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }

        //正在切换不再重复执行切换动作
        if (holder.thumbImage.getAnimation() != null) {
            return;
        }

        //数据还没加载完成，禁止刷新操作
        if (card.feed_list == null || card.feed_list.isEmpty()) {
            return;
        }

        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CHANGE_CLICK, card.category_id + "");
        // One full 0 to 360 degree turn about the view's centre (0.5, 0.5 relative to itself).
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Each turn takes 800 ms at constant speed because of the linear interpolator, and
        // Animation.INFINITE repeats it until it is cleared.
        rotateAnimation.setDuration(800);
        // The final transform is not kept; a 360 degree turn ends where it began anyway.
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        feedsAdapter.loadMoreFeeds(card, position, rotateAnimation, holder.thumbImage);
    }

}
