/*
 * Handles the response to a topic refresh request for the all-topics fragment. A successful
 * response only triggers loadVoteInfo(true), and the response body is not read.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicRefreshResponseHandler extends MojiJsonHttpResponseHandler {
    final AllTopicListFragment fragment;

    TopicRefreshResponseHandler(final AllTopicListFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(final JSONObject json) throws Exception {
        fragment.loadVoteInfo(true);
    }
}
