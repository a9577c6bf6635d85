/*
 * Records a praise on a topic and submits vote action 1 through the adapter. The holder comes from
 * the clicked view's tag, so the tag must be a TopicViewHolder or the cast throws.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class TopicPraiseClickListener implements View.OnClickListener {

	final WeatherAndFeedsAdapter adapter;
	
	TopicPraiseClickListener(WeatherAndFeedsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_TOPIC_PRAISE, "praise");
		WeatherAndFeedsAdapter.TopicViewHolder holder = (WeatherAndFeedsAdapter.TopicViewHolder) v.getTag();
		adapter.submitTopicVote(1, holder);
	}
}
