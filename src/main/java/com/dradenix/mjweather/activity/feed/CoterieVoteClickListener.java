/*
 * Opens VoteTopicActivity for a vote topic inside a city-circle card, logging the card's category
 * and the topic id first.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.forum.VoteTopicActivity;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.data.feed.FeedCityCoterieItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class CoterieVoteClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    /**
     * The holder is fixed at construction, but its position field is read only when the click
     * happens.
     */
    final WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder;
    final FeedCityCoterie coterie;
    final FeedCityCoterieItem item;

    CoterieVoteClickListener(WeatherAndFeedsAdapter feedsAdapter, WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder, FeedCityCoterie coterie, FeedCityCoterieItem item) {
        this.feedsAdapter = feedsAdapter;
        this.holder = holder;
        this.coterie = coterie;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        // Clicks whose holder position is not below feedCards.size() are ignored. For example,
        // position 5 with 5 cards does nothing. No lower bound is checked.
        if (holder.position < feedsAdapter.feedCards.size()) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_CLICK, coterie.category_id + "");
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_VOTE_CLICK, item.topicId + "");
            Intent intent = new Intent(feedsAdapter.activity, VoteTopicActivity.class);
            // The topic id is sent as a String built by concatenation, the same String form the
            // coterie item listeners use for topic_id.
            intent.putExtra("topic_id", item.topicId + "");
            feedsAdapter.activity.startActivityForResult(intent, 188);
        }
    }

}
