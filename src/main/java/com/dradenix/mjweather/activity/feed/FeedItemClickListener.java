/*
 * Opens the article behind a feed item. When Util.canClick() permits, it logs the article click by
 * feed_id and the card click by category_id, then delegates to the adapter's openFeedDetail.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class FeedItemClickListener implements View.OnClickListener {
	
	final WeatherAndFeedsAdapter adapter;
	final FeedItem item;
	final FeedCard card;
	
	FeedItemClickListener(WeatherAndFeedsAdapter adapter, FeedItem item, FeedCard card) {
		this.adapter = adapter;
		this.item = item;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_ARTICLE_CLICK, item.feed_id + "");
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_CLICK, card.category_id + "");
			// FeedNormalActivity is the target class, and the card's recommend_title is used as
			// the title.
			adapter.openFeedDetail(item, card.recommend_title, FeedNormalActivity.class);
		}
	}
}
