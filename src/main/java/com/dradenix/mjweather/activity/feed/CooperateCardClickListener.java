/*
 * Opens a partner item's URL in the in-app BrowserActivity when its card is tapped. Before that it
 * logs two events, one keyed by the card's cooperate_id and one by the item's item_id. The adapter
 * supplies the hosting activity, and the FeedCooperate and FeedCooperateItem are fixed when the
 * listener is built.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class CooperateCardClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCooperate cooperate;
    final FeedCooperateItem item;

    CooperateCardClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCooperate cooperate,
                               FeedCooperateItem item) {
        this.feedsAdapter = feedsAdapter;
        this.cooperate = cooperate;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        // Concatenating with an empty string turns each id into the String that logEventWithParams
        // takes.
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_O2O_CARD_CLICK, cooperate.cooperate_id + "");
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_O2O_ARTICLE_CLICK, item.item_id + "");

        Intent intent = new Intent(feedsAdapter.activity, BrowserActivity.class);
        Bundle mBundle = new Bundle();
        // The URL and display name travel in one Bundle under the keys target_url and title.
        // Request code 188 sends the result back to the activity's onActivityResult.
        mBundle.putString("target_url", item.cooperate_url);
        mBundle.putString("title", item.cooperate_name);
        intent.putExtras(mBundle);
        feedsAdapter.activity.startActivityForResult(intent, 188);
    }

}
