/*
 * Opens a news article in FeedNormalActivity through the adapter's openFeedDetail, after logging
 * the article's feed_id and the card's category_id.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class NewsArticleClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedItem item;
    final FeedCard card;

    NewsArticleClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedItem item, FeedCard card) {
        this.feedsAdapter = feedsAdapter;
        this.item = item;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_ARTICLE_CLICK, item.feed_id + "");
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_CLICK, card.category_id + "");
        // The card's recommend_title is passed along with the item. openFeedDetail receives the
        // target activity class as an argument rather than choosing it itself.
        feedsAdapter.openFeedDetail(item, card.recommend_title, FeedNormalActivity.class);
    }

}
