package com.dradenix.mjweather.activity.feed;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.feed.FeedItem;

import java.util.ArrayList;

/**
 * Captures ArrayList<FeedItem> as a generic Type for Gson; owner plays no part in that.
 */
class FeedItemListTypeToken2 extends TypeToken<ArrayList<FeedItem>> {
	
	final FeedListLoadHandler owner;
	
	FeedItemListTypeToken2(FeedListLoadHandler owner) {
		super();
		this.owner = owner;
	}
}
