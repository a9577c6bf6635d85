/*
 * Logs the coterie's category_id and opens ForumRootActivity when the city-circle entry control is
 * tapped.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class CoterieEnterClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCityCoterie coterie;

    CoterieEnterClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCityCoterie coterie) {
        this.feedsAdapter = feedsAdapter;
        this.coterie = coterie;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CCIRCLE_ENTER_CLICK, coterie.category_id + "");

        // No extras are set here, unlike the item listeners that add from=from_feeds. The coterie
        // is used only for the logged event.
        Intent mIntent = new Intent(feedsAdapter.activity, ForumRootActivity.class);
        feedsAdapter.activity.startActivity(mIntent);
    }

}
