/*
 * Sends a tap on a city-circle item to one of three screens chosen by
 * item.cooperateExpand.jumpType, after logging the item id and the coterie's category id. For
 * jumpType 1, and for any value other than 1 or 2, ForumRootActivity is started first and a topic
 * screen is launched right after it. For jumpType 2 the item's URL opens in BrowserActivity.
 * item.cooperate_url is read as a square id, a web address or a topic id depending on the branch.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.forum.TopicSquareActivity;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.data.feed.FeedCityCoterieItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class CoterieItemClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCityCoterieItem item;
    final FeedCityCoterie coterie;

    CoterieItemClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCityCoterieItem item,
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
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CCIRCLE_CLICK, item.item_id + "");
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_CLICK, coterie.category_id + "");

        // cooperateExpand must be non-null. A null value throws here, after both events have
        // already been logged.
        if (item.cooperateExpand.jumpType == 1) {
            Intent intent = new Intent(feedsAdapter.activity, ForumRootActivity.class);
            intent.putExtra("from", "from_feeds");
            feedsAdapter.activity.startActivityForResult(intent, 188);

            // The second Intent is started right after the first, so it opens above
            // ForumRootActivity and backing out of it returns there.
            intent = new Intent(feedsAdapter.activity, TopicSquareActivity.class);
            long squareId = 0;
            try {
                // A cooperate_url that is not a decimal long, such as "abc", leaves squareId at 0
                // and only prints the stack trace. TopicSquareActivity still opens, with square_id
                // 0.
                squareId = Long.parseLong(item.cooperate_url);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("square_id", squareId);
            feedsAdapter.activity.startActivity(intent);
        } else if (item.cooperateExpand.jumpType == 2) {
            Intent intent = new Intent(feedsAdapter.activity, BrowserActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("target_url", item.cooperate_url);
            mBundle.putString("title", item.cooperateExpand.desc);
            intent.putExtras(mBundle);
            feedsAdapter.activity.startActivityForResult(intent, 188);
        } else {
            // Every jumpType other than 1 and 2, including 0, lands here, and cooperate_url is
            // passed on as the topic_id string.
            Intent intent = new Intent(feedsAdapter.activity, ForumRootActivity.class);
            intent.putExtra("from", "from_feeds");
            feedsAdapter.activity.startActivityForResult(intent, 188);

            intent = new Intent(feedsAdapter.activity, TopicActivity.class);
            intent.putExtra("topic_id", item.cooperate_url);
            feedsAdapter.activity.startActivity(intent);
        }
    }

}
