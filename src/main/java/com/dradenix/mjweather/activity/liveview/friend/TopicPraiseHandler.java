/*
 * Handles a successful topic praise. Unless the fragment is destroyed, it parses the TopicPraise
 * reply, marks the topic praised, sets its count from the server value and redraws the list.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;

import com.dradenix.mjweather.data.forum.FriendDynamicTopic;
import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 回调话题点赞
 */
class TopicPraiseHandler extends MojiJsonHttpResponseHandler {
    final FriendDynamicsFragment fragment;
    final FriendDynamicTopic.DynamicTopic topic;
    TopicPraiseHandler(FriendDynamicsFragment fragment, Context context, FriendDynamicTopic.DynamicTopic topic) {
        super(context);
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    protected void jsonSuccess(final JSONObject result) throws Exception {
        if(fragment.destroyed){
            return;
        }
        TopicPraise bean = (TopicPraise) JsonUtils.fromJson(result.toString(), TopicPraise.class);
        topic.is_praise = true;
        // The count comes from the server, not from a local increment, and is stored as a string,
        // e.g. 12 becomes "12".
        topic.praise_count = "" + bean.count;
        fragment.adapter.notifyDataSetChanged();
    }

}
