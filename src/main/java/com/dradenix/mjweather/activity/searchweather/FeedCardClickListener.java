/*
 * Opens a feed item in FeedNormalActivity when a card is tapped, using the card's recommend_title
 * as the title. It only acts when Util.canClick() allows the tap.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.util.Util;

class FeedCardClickListener implements View.OnClickListener{

    final SearchWeatherResultAdapter adapter;
    final FeedItem item;
    final FeedCard card;

    FeedCardClickListener(SearchWeatherResultAdapter adapter, FeedItem item, FeedCard card){
        this.adapter = adapter;
        this.item = item;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The item and card are captured when the listener is built, so a recycled view must get a
        // new listener to open the right item.
        if (Util.canClick()) {
            adapter.openFeedItem(item, card.recommend_title, FeedNormalActivity.class);
        }
    }
}
