/*
 * Handles a city coterie topic vote reply. The whole response is mapped to a TopicVote with null
 * fields kept. The adapter binds it into the holder only when the vote's list is non-null and
 * non-empty, passing through the favour flag given at construction.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicVote;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicVoteHandler extends MojiJsonHttpResponseHandler {
	
	final WeatherAndFeedsAdapter adapter;
	final boolean favour;
	final WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder;
	
	TopicVoteHandler(WeatherAndFeedsAdapter adapter, Context context, boolean favour,
			WeatherAndFeedsAdapter.CityCoterieTopicViewHolder holder) {
		super(context);
		this.adapter = adapter;
		this.favour = favour;
		this.holder = holder;
	}

	protected void jsonSuccess(JSONObject response) throws Exception {
		TopicVote item = (TopicVote) JsonUtils.fromJsonKeepNulls(response.toString(), TopicVote.class);
		if (item != null && item.list != null && item.list.size() != 0) {
			adapter.bindVoteResult(favour, holder, item);
		}
	}
}
