/*
 * Logs a real-scene card tap by the card's cooperate_id, then passes the tapped item and hosting
 * activity to FeedRealSceneUtil.openFeedItem, so no Intent is built here.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.feed.FeedRealSceneUtil;

class RealSceneCardClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;
    final FeedCooperate cooperate;
    final FeedCooperateItem item;

    RealSceneCardClickListener(WeatherAndFeedsAdapter feedsAdapter, FeedCooperate cooperate,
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
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_CARD_CLICK, cooperate.cooperate_id + "");
        // Unlike the partner card listener, only the card-level event is logged; the item's own id
        // is not.
        FeedRealSceneUtil.getInstance().openFeedItem(item, feedsAdapter.activity);
    }
}
