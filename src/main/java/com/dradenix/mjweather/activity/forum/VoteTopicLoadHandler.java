/*
 * Handles the reply that loads the vote topic for VoteTopicActivity. On success it hides the
 * loading layout and stores the parsed Topic, then binds it and loads the first comments. Replies
 * that arrive after the activity is destroyed are ignored.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class VoteTopicLoadHandler extends MojiJsonHttpResponseHandler
{

    final VoteTopicActivity activity;

    VoteTopicLoadHandler(VoteTopicActivity voteTopicActivity, Context context)
    {
        super(context);
        activity = voteTopicActivity;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonobject) throws Exception
    {
        if (!activity.isDestroyed)
        {
            activity.protectedFlag = true;
            activity.loadingLayout.setVisibility(View.GONE);
            Topic topic = JsonUtils.fromJson(jsonobject.toString(), Topic.class);
            if (topic != null)
            {
                activity.topic = topic;
                activity.bindTopicData();
                // Comments are loaded only after bindTopicData, and only when parsing produced a
                // topic.
                activity.loadComments(true, false);
            }
        }
    }

    @Override
    protected void jsonfailure()
    {
        if (!activity.isDestroyed)
        {
            // This override does not call the base failure handling; it only ends the
            // pull-to-refresh.
            activity.pullToRefresh.startRefresh();
        }
    }

    @Override
    protected void jsonfailure(String s)
    {
        // Shows the topic-deleted dialog with the given text. Unlike the other callbacks, it does
        // not check isDestroyed first.
        activity.showTopicDeletedDialog(s);
    }
}
