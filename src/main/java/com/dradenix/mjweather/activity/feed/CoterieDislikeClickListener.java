/*
 * Handles a dislike tap on a city-circle topic: a logged-in user's vote is counted on the item and
 * handed to the adapter, while anyone else is sent to the login screen.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.data.feed.FeedCityCoterieItem;
import com.dradenix.mjweather.util.Util;

class CoterieDislikeClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCityCoterieItem item;
    final FeedCityCoterie coterie;

    CoterieDislikeClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCityCoterieItem item,
                                FeedCityCoterie coterie) {
        this.feedsAdapter = feedsAdapter;
        this.item = item;
        this.coterie = coterie;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        if (Gl.isSnsLogin()) {
            // The view's tag must hold the row's CityCoterieTopicViewHolder; any other tag type
            // makes this cast throw ClassCastException.
            WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder = (WeatherAndFeedsAdapter.CityCoterieTopicViewHolder) view.getTag();
            // against_number is raised before voteOnCoterie runs, so the adapter already sees the
            // new count. Passing false marks the vote as a dislike.
            item.against_number++;
            feedsAdapter.voteOnCoterie(false, holder, coterie);
        } else {
            // The login screen is started without a result, so the dislike is not applied after
            // signing in.
            Intent intent = new Intent(feedsAdapter.activity, SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            feedsAdapter.activity.startActivity(intent);

        }
    }

}
