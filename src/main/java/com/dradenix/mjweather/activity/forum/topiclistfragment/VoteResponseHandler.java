/*
 * Handles the vote info response. It parses the JSON into a TopicVote stored on the fragment,
 * hides the vote layout when there is nothing to show, and otherwise shows the layout and has the
 * fragment update its vote view.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicVote;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class VoteResponseHandler extends MojiJsonHttpResponseHandler {
    final AllTopicListFragment fragment;
    /**
     * Passed unchanged to updateVoteView; the caller decides it when it builds this handler.
     */
    final boolean isRefresh;

    VoteResponseHandler(final AllTopicListFragment fragment, final Context context, final boolean isRefresh) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(final JSONObject json) throws Exception {
        fragment.topicVote = (TopicVote) JsonUtils.fromJsonKeepNulls(json.toString(), TopicVote.class);
        // A null result, a null list or an empty list all hide the vote section, so updateVoteView
        // only runs with at least one item.
        if (fragment.topicVote == null || fragment.topicVote.list == null || fragment.topicVote.list.size() == 0) {
            fragment.voteLayout.setVisibility(View.GONE);
        } else {
            fragment.voteLayout.setVisibility(View.VISIBLE);
            fragment.updateVoteView(isRefresh);
        }
    }
}
