/*
 * Handles a tap on a card's history entry. When Util.canClick() permits, it logs
 * FEED_HISTORY_CLICK with the card's category_id and launches the history activity for that
 * category.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class FeedHistoryClickListener implements View.OnClickListener {

	final WeatherAndFeedsAdapter adapter;
	final FeedCard card;
	
	FeedHistoryClickListener(WeatherAndFeedsAdapter adapter, FeedCard card) {
		this.adapter = adapter;
		this.card = card;
	}
	
	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_HISTORY_CLICK, card.category_id + "");
			Intent intent = new Intent(adapter.activity, ZakerActivity.class);
			// The category reaches the new activity only through the "channel_category_id" extra;
			// the key must match what that activity reads.
			intent.putExtra("channel_category_id", card.category_id);
			adapter.activity.startActivity(intent);
		}
	}
}
