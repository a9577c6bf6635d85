/*
 * Starts a download for a recommend item on every tap. It logs two events, then configures the
 * shared NotificationDownloader singleton from the item's fields.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.data.feed.FeedAppRecommendItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.NotificationDownloader;

/**
 * Same as AppRecommendDownloadClickListener but without the Util.canClick() check, so every tap logs
 * and re-initialises the downloader.
 */
class AppRecommendNoCheckClickListener implements View.OnClickListener {
	
	final WeatherAndFeedsAdapter adapter;
	final FeedAppRecommendItem item;
	
	AppRecommendNoCheckClickListener(WeatherAndFeedsAdapter adapter, FeedAppRecommendItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_APP_ARTICLE_CLICK, item.item_id + "");
		EventManager.getInstance().logEvent(EVENT_TAG.FEED_APP_CARD_CLICK);
		NotificationDownloader downloader = NotificationDownloader.getInstance();
		// The same singleton is used by AppRecommendDownloadClickListener, so it is configured
		// with this item right before onDownloadClick. item_id reaches the event above as its
		// decimal text through string concatenation.
		downloader.init(adapter.activity, item.cooperate_url, item.app_package, item.app_version, 
				item.cooperate_name, item.item_id);
		downloader.onDownloadClick();
	}
}
