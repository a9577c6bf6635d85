/*
 * Gson type token for ArrayList<FeedItem>, created by FeedListLoadHandler, holding a reference to
 * that handler.
 */
package com.dradenix.mjweather.activity.feed;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.feed.FeedItem;

import java.util.ArrayList;

class FeedListLoadTypeToken extends TypeToken<ArrayList<FeedItem>> {
	
	final FeedListLoadHandler owner;
	
	FeedListLoadTypeToken(FeedListLoadHandler owner) {
		super();
		this.owner = owner;
	}
}
