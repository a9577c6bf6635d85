/*
 * Replaces one card's articles with a freshly fetched batch. On success, feed_list is parsed with
 * Gson and each non-empty feed_expand string is decoded into feedExpand. A new card copying the
 * old card's fields is set at position, and the list is refreshed; page_cursor is then stored.
 * Both success and failure set isLoadingMore to true.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.google.gson.Gson;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedExpand;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class FeedListLoadHandler extends MojiJsonHttpResponseHandler {
	
	final WeatherAndFeedsAdapter adapter;
	final FeedCard card;
	final int position;
	
	FeedListLoadHandler(WeatherAndFeedsAdapter adapter, Context context, FeedCard card, int position) {
		super(context);
		this.adapter = adapter;
		this.card = card;
		this.position = position;
	}

	protected void jsonSuccess(JSONObject response) throws Exception {
		adapter.isLoadingMore = true;

		// A TypeToken subclass keeps the generic ArrayList<FeedItem> type, which a class literal
		// would lose to erasure.
		Type list = new FeedListLoadTypeToken(this).getType();
		Gson gson = new Gson();
		ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
		if (response.has("feed_list")) {
			feedItems = gson.fromJson(response.getJSONArray("feed_list").toString(), list);
			if (feedItems != null) {
				for (FeedItem item : feedItems) {
					if (!Util.isEmpty(item.feed_expand)) {
						item.feedExpand = JsonUtils.fromJson(item.feed_expand, FeedExpand.class);
					}
				}

				// A new FeedCard is built and set at the same index, leaving the old card object
				// unchanged.
				FeedCard card = new FeedCard();
				card.category_id = this.card.category_id;
				card.recommend_title = this.card.recommend_title;
				card.category_name = this.card.category_name;
				card.feed_type = this.card.feed_type;
				card.is_more = this.card.is_more;
				card.is_change = this.card.is_change;
				card.show_type = this.card.show_type;
				// A show_type of 2 forces the stream card type; any other value keeps the old
				// card_type.
				if (card.show_type == 2) {
					card.card_type = FeedType.STREAM.flag;
				} else {
					card.card_type = this.card.card_type;
				}
				card.feed_list = feedItems;
				adapter.feedCards.set(position, card);
				adapter.refreshList();
			}
		}

		// This runs even when feed_list is absent or parses to null; optString gives an empty
		// string if page_cursor is missing.
		adapter.pageCursor = response.optString("page_cursor");
	}

	protected void jsonfailure() {
		super.jsonfailure();
		adapter.isLoadingMore = true;
	}
}
