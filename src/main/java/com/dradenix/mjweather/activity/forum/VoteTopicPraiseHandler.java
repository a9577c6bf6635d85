/*
 * Marks a comment as praised after the praise request succeeds, taking the new count from the
 * reply and redrawing the comment list.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class VoteTopicPraiseHandler extends MojiJsonHttpResponseHandler
{

    final VoteTopicActivity activity;
    final TopicComment comment;

    VoteTopicPraiseHandler(VoteTopicActivity voteTopicActivity, Context context, TopicComment comment)
    {
        super(context);
        activity = voteTopicActivity;
        this.comment = comment;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonobject) throws Exception
    {
        if (!activity.isDestroyed)
        {
            TopicPraise praise = JsonUtils.fromJson(jsonobject.toString(), TopicPraise.class);
            // The flag is set locally, and praise_count is replaced by the returned count as a
            // string. Example: a count of 5 gives "5".
            comment.is_praise = true;
            comment.praise_count = "" + praise.count;
            activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
