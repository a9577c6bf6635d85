/*
 * Success handler for a praise request on a topic in the essence or hot list: it reads the new
 * count from the reply, marks the captured topic as praised and redraws the adapter.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.data.forum.TopicSquareList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SquareTopicPraiseHandler extends MojiJsonHttpResponseHandler {
    final SquareTopicEssenceOrHotActivity.EssenceTopicAdapter adapter;
    final TopicSquareList.SquareTopic topic;

    SquareTopicPraiseHandler(SquareTopicEssenceOrHotActivity.EssenceTopicAdapter adapter, Context context, TopicSquareList.SquareTopic topic) {
        super(context);
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        TopicPraise topicPraise = JsonUtils.fromJson(response.toString(),
                TopicPraise.class);

        topic.is_praise = true;
        // praise_count is a string, so the integer count is converted by concatenation, e.g. 7
        // becomes "7".
        topic.praise_count = topicPraise.count + "";
        adapter.notifyDataSetChanged();
    }
}
