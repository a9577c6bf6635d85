/*
 * Handles a tap on an app-recommend card's download control. Only when Util.canClick() permits, it
 * logs an article click keyed by the item id and a plain card click, then configures the shared
 * NotificationDownloader from this item and starts the download.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedAppRecommendItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.NotificationDownloader;
import com.dradenix.mjweather.util.Util;

class AppRecommendDownloadClickListener implements View.OnClickListener {

	final WeatherAndFeedsAdapter adapter;
	final FeedAppRecommendItem item;
	
	AppRecommendDownloadClickListener(WeatherAndFeedsAdapter adapter, FeedAppRecommendItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_APP_ARTICLE_CLICK, item.item_id + "");
			EventManager.getInstance().logEvent(EVENT_TAG.FEED_APP_CARD_CLICK);
			NotificationDownloader downloader = NotificationDownloader.getInstance();
			// The downloader is a shared singleton, so init runs with this item's url, package,
			// version, name and id before onDownloadClick.
			downloader.init(adapter.activity, item.cooperate_url, item.app_package, item.app_version, 
					item.cooperate_name, item.item_id);
			downloader.onDownloadClick();
		}
	}
}
