/*
 * Opens FeedHistoryNewsActivity for a partner card, passing the card's name as the action bar
 * title and the whole FeedCooperate object as an extra.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.util.Util;

class CooperateHistoryClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCooperate cooperate;

    CooperateHistoryClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCooperate cooperate) {
        this.feedsAdapter = feedsAdapter;
        this.cooperate = cooperate;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        Intent mIntent = new Intent(feedsAdapter.activity, FeedHistoryNewsActivity.class);
        mIntent.putExtra("actionbar_title", cooperate.card_name);
        // Passing the FeedCooperate object itself only compiles while its type matches a putExtra
        // overload such as Serializable or Parcelable, so changing that type affects this line.
        mIntent.putExtra("feed_cooperate", cooperate);
        feedsAdapter.activity.startActivity(mIntent);
    }

}
