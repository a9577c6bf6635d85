/*
 * Routes a city-circle item tap the same three ways as the plain item listener, after the same two
 * events. The square and browser screens are chosen only when cooperateExpand.showType is also 1.
 * For the square and topic destinations, ForumRootActivity is started first and the target screen
 * is launched right after it.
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

class CoterieItemShowTypeClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCityCoterieItem item;
    final FeedCityCoterie coterie;

    CoterieItemShowTypeClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCityCoterieItem item,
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


        // Both conditions must hold. For example, jumpType 1 with showType 2 fails this test and
        // the next, so it opens TopicActivity through the final branch.
        if ((item.cooperateExpand.jumpType == 1) && (item.cooperateExpand.showType == 1)) {
            Intent intent = new Intent(feedsAdapter.activity, ForumRootActivity.class);
            intent.putExtra("from", "from_feeds");
            feedsAdapter.activity.startActivityForResult(intent, 188);

            // Started right after ForumRootActivity, so it opens above the forum root and backing
            // out returns there.
            intent = new Intent(feedsAdapter.activity, TopicSquareActivity.class);
            long squareId = 0;
            try {
                // A cooperate_url that is not a decimal long leaves squareId at 0 and only prints
                // the stack trace. The square screen still opens, with square_id 0.
                squareId = Long.parseLong(item.cooperate_url);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("square_id", squareId);
            feedsAdapter.activity.startActivity(intent);
        } else if ((item.cooperateExpand.jumpType == 2) && (item.cooperateExpand.showType == 1)) {
            Intent intent = new Intent(feedsAdapter.activity, BrowserActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("target_url", item.cooperate_url);
            mBundle.putString("title", item.cooperateExpand.desc);
            intent.putExtras(mBundle);
            feedsAdapter.activity.startActivityForResult(intent, 188);
        } else {
            // Any jumpType and showType pair not matched above lands here, for example jumpType 2
            // with showType 0. In that case cooperate_url is passed to TopicActivity as topic_id.
            Intent intent = new Intent(feedsAdapter.activity, ForumRootActivity.class);
            intent.putExtra("from", "from_feeds");
            feedsAdapter.activity.startActivityForResult(intent, 188);

            intent = new Intent(feedsAdapter.activity, TopicActivity.class);
            intent.putExtra("topic_id", item.cooperate_url);
            feedsAdapter.activity.startActivity(intent);
        }
    }

}
