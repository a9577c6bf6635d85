/*
 * Applies a successful praise reply to one topic: it parses the returned count, marks the topic as
 * praised, stores the count as text and has the adapter rebind its rows.
 */
package com.dradenix.mjweather.activity.forum.topiclistadapter;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PraiseResponseHandler extends MojiJsonHttpResponseHandler {
    final TopicListAdapter adapter;
    final TopicList.Topic topic;

    PraiseResponseHandler(TopicListAdapter adapter, Context context, TopicList.Topic topic) {
        super(context);
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Nothing changes when the adapter has no context; the count goes in as text because
        // bindPraiseCount reads praise_count as a string.
        if (adapter.context != null) {
            final TopicPraise topicPraise = JsonUtils.fromJson(response.toString(),
                    TopicPraise.class);
            topic.is_praise = true;
            topic.praise_count = "" + topicPraise.count;
            adapter.notifyDataSetChanged();
        }
    }
}
