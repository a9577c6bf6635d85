/*
 * Applies a successful praise reply to one topic: it marks the topic as praised, stores the new
 * count from the server, and refreshes the adapter.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.data.forum.TopicSquareList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicPraiseResponseHandler extends MojiJsonHttpResponseHandler
{
	private final TopicSquareActivity.TopicSquareAdapter adapter;
	private final TopicSquareList.SquareTopic topic;

	TopicPraiseResponseHandler(TopicSquareActivity.TopicSquareAdapter adapter, Context context, TopicSquareList.SquareTopic topic)
	{
		super(context);
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception
	{
		final TopicPraise praise = JsonUtils.fromJson(jsonObject.toString(), TopicPraise.class);
		topic.is_praise = true;
		// The count is stored as a string; a count of 12 becomes "12".
		topic.praise_count = "" + praise.count;

		// The topic object is shared with the adapter's data, so a notify is enough to redraw the
		// row.
		adapter.notifyDataSetChanged();
	}
}
