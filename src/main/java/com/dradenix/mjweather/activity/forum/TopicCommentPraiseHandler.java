/*
 * Success handler for praising a single comment: if the activity is not destroyed, it reads the
 * new count, marks the captured comment as praised and redraws the comment adapter.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicCommentPraiseHandler extends MojiJsonHttpResponseHandler {

    final TopicActivity activity;
    final TopicComment comment;

    TopicCommentPraiseHandler(TopicActivity activity, Context context, TopicComment comment) {
        super(context);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // The destroyed check keeps a late reply from touching the adapter of a finished screen.
        if (!activity.destroyed) {
            TopicPraise topicPraise = JsonUtils.fromJson(response.toString(),
                    TopicPraise.class);
            comment.is_praise = true;
            comment.praise_count = topicPraise.count + "";
            activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
