/*
 * Handles a tap on a feed article row, gated by Util.canClick(). Two events are logged, the
 * article keyed by item.feed_id and the card keyed by card.category_id, before the adapter opens
 * the article.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class FeedArticleClickListener implements View.OnClickListener {

	final WeatherAndFeedsAdapter adapter;
	final FeedItem item;
	final FeedCard card;
	
	FeedArticleClickListener(WeatherAndFeedsAdapter adapter, FeedItem item, FeedCard card) {
		this.adapter = adapter;
		this.item = item;
		this.card = card;
	}
	
	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_ARTICLE_CLICK, item.feed_id + "");
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_CLICK, card.category_id + "");
			// recommend_title comes from the enclosing card, so articles sharing one card open
			// under the same title.
			adapter.openFeedDetail(item, card.recommend_title, FeedNormalActivity.class);
		}
	}
}
