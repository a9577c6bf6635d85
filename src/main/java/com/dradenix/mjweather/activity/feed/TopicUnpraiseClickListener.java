/*
 * Counterpart of the praise listener: it logs "unpraise" and submits vote action 2 for the
 * TopicViewHolder stored in the clicked view's tag, which must be of that type for the cast to
 * succeed.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class TopicUnpraiseClickListener implements View.OnClickListener {

	final WeatherAndFeedsAdapter adapter;
	
	TopicUnpraiseClickListener(WeatherAndFeedsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_TOPIC_PRAISE, "unpraise");
		WeatherAndFeedsAdapter.TopicViewHolder holder = (WeatherAndFeedsAdapter.TopicViewHolder) v.getTag();
		adapter.submitTopicVote(2, holder);
	}
}
