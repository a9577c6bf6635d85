/*
 * Gson type token for ArrayList<FeedItem>; the subclass captures the generic type, so getType can
 * drive list parsing in HistoryLoadResponseHandler.
 */
package com.dradenix.mjweather.activity.feed;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.feed.FeedItem;

import java.util.ArrayList;

class FeedItemListTypeToken extends TypeToken<ArrayList<FeedItem>> {
    private final HistoryLoadResponseHandler outer;

    FeedItemListTypeToken(HistoryLoadResponseHandler outer) {
        this.outer = outer;
    }
}
