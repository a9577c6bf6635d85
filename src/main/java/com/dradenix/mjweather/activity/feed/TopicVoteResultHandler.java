/*
 * Shows the counts returned after a topic vote. It reads favour_number and against_number, starts
 * scrolling the left vote text for action 1 or the right one for any other action, then passes
 * both counts to bindTopicPercent with false.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicVoteResultHandler extends MojiJsonHttpResponseHandler {
	
	final WeatherAndFeedsAdapter adapter;
	final int action;
	final WeatherAndFeedsAdapter.TopicViewHolder holder;
	
	TopicVoteResultHandler(WeatherAndFeedsAdapter adapter, Context context, int action,
			WeatherAndFeedsAdapter.TopicViewHolder holder) {
		super(context);
		this.adapter = adapter;
		this.action = action;
		this.holder = holder;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		// getInt throws if either key is missing or not numeric, so no scrolling or binding
		// happens then.
		int favourNumber = response.getInt("favour_number");
		int againstNumber = response.getInt("against_number");
		if (action == 1) {
			adapter.startTextScroll(holder.leftVoteText);
		} else {
			adapter.startTextScroll(holder.rightVoteText);
		}
		adapter.bindTopicPercent(holder, favourNumber, againstNumber, false);
	}
}
