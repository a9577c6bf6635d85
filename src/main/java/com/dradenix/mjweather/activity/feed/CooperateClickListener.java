/*
 * Opens a partner web page from an O2O feed card. Only when Util.canClick() permits, it logs the
 * card click with cooperate_id and the article click with item_id.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.sdu.didi.openapi.DiDiWebActivity;

class CooperateClickListener implements View.OnClickListener {
	
	final WeatherAndFeedsAdapter adapter;
	final FeedCooperate cooperate;
	final FeedCooperateItem item;
	
	CooperateClickListener(WeatherAndFeedsAdapter adapter, FeedCooperate cooperate, FeedCooperateItem item) {
		this.adapter = adapter;
		this.cooperate = cooperate;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_O2O_CARD_CLICK, cooperate.cooperate_id + "");
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_O2O_ARTICLE_CLICK, item.item_id + "");
			// The page is launched with the application context taken from the adapter's activity
			// and the parameter set built by FeedHistoryNewsActivity.getDiDiParams().
			DiDiWebActivity.showDDPage(adapter.activity.getApplicationContext(),
					FeedHistoryNewsActivity.getDiDiParams());
		}

	}
}
