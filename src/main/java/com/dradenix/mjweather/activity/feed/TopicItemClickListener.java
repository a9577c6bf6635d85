/*
 * Opens a topic item in FeedTopicActivity and expects a result back. When Util.canClick() permits
 * and the holder's position is within feedCards, it logs the article and card clicks. It then
 * passes the item's id, type and url, the card's title and two FeedExpand fields.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class TopicItemClickListener implements View.OnClickListener {
	
	final WeatherAndFeedsAdapter adapter;
	final WeatherAndFeedsAdapter.TopicViewHolder holder;
	final FeedItem item;
	final FeedCard card;
	
	TopicItemClickListener(WeatherAndFeedsAdapter adapter, WeatherAndFeedsAdapter.TopicViewHolder holder,
			FeedItem item, FeedCard card) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
		this.card = card;
	}
	
	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		// Positions at or past feedCards.size() are ignored; for example, position 5 in a 5-card
		// list does nothing.
		if (holder.position < adapter.feedCards.size()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_ARTICLE_CLICK, item.feed_id + "");
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_CLICK, card.category_id + "");
			Intent i = new Intent(adapter.activity, FeedTopicActivity.class);
			i.putExtra("feed_id", item.feed_id);
			i.putExtra("feed_type", item.feed_type);
			i.putExtra("actionbar_title", card.recommend_title);
			i.putExtra("feed_url", item.feed_url);
			// item.feedExpand must be non-null here; FeedListLoadHandler fills it only for items
			// whose feed_expand is non-empty.
			i.putExtra("feed_expand_url", item.feedExpand.thirdUrl);
			i.putExtra("feed_expand_capture", item.feedExpand.isCaputer);
			adapter.activity.startActivityForResult(i, 188);
		}
	}
}
