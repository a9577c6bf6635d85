/*
 * When a push list row is clicked, logs the click event with the item's id and opens that pushed
 * article in FeedNormalForH5Activity.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dradenix.mjweather.activity.feed.data.PushList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class PushItemClickListener implements OnItemClickListener {

	final PushManagerActivity activity;

	PushItemClickListener(PushManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond pushList.size() are ignored, so clicks on rows outside the data
		// never index past the list.
		if (position < activity.pushList.size()) {
			PushList.PushInfo item = (PushList.PushInfo) activity.pushList.get(position);
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.FEED_PUSH_ARTICLE_CLICK, item.id + "");
			Intent clickIntent = new Intent(activity,
					FeedNormalForH5Activity.class);
			// The item's url, not its id, is sent as feed_id. The other extras are fixed values
			// passed as they are.
			clickIntent.putExtra("feed_id", item.url);
			clickIntent.putExtra("feed_type", -2);
			clickIntent.putExtra("actionbar_title", "");
			clickIntent.putExtra("feed_url", "");
			clickIntent.putExtra("feed_expand_capture", 1);
			clickIntent.putExtra("feed_expand_url", "");
			activity.startActivity(clickIntent);
		}
	}
}
