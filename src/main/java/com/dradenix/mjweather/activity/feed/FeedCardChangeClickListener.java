/*
 * Asks the adapter to swap a card's articles for a new batch when its change control is tapped. It
 * acts only if Util.canClick() permits, the holder's thumb image has no animation attached, and
 * the card has a non-empty feed_list.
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

class FeedCardChangeClickListener implements View.OnClickListener {
	
	final WeatherAndFeedsAdapter adapter;
	final WeatherAndFeedsAdapter.NewsViewHolder holder;
	final FeedCard card;
	final int position;
	
	FeedCardChangeClickListener(WeatherAndFeedsAdapter adapter, WeatherAndFeedsAdapter.NewsViewHolder holder,
			FeedCard card, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.card = card;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		// A non-null animation on thumbImage makes the tap do nothing, as does a null or empty
		// feed_list.
		if (holder.thumbImage.getAnimation() == null && card.feed_list != null && !card.feed_list.isEmpty()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CHANGE_CLICK, card.category_id + "");
			// One full turn about the image centre every 800 ms at linear speed, repeating without
			// end. loadMoreFeeds receives it together with the card, the position and the image.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(800);
			rotateAnimation.setFillAfter(false);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);

			adapter.loadMoreFeeds(card, position, rotateAnimation, holder.thumbImage);
		}
	}
}
