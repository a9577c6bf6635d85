/*
 * Parses the vote topic response into a TopicVote stored on the activity. The vote is bound to the
 * view only when it has at least one entry, and refresh is passed to bindVoteData unchanged.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicVote;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicVoteResponseHandler extends MojiJsonHttpResponseHandler {

    final VoteTopicActivity activity;
    final boolean refresh;
    TopicVoteResponseHandler(VoteTopicActivity activity, Context context, boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // The previous vote object is overwritten before the emptiness check.
        activity.vote = (TopicVote) JsonUtils.fromJsonKeepNulls(jsonObject.toString(), TopicVote.class);
        if (activity.vote != null && activity.vote.list != null && activity.vote.list.size() != 0) {
            activity.bindVoteData(refresh);
        }
    }
}
