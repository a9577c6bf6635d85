package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Refresh-path comment handler. It forwards the flags set at construction to onCommentsLoaded.
 * Message failures finish the screen; other failures show the empty state.
 */
class TopicCommentsRefreshHandler extends MojiJsonHttpResponseHandler {
    TopicCommentsRefreshHandler(TopicActivity activity, Context context, boolean refresh, boolean loadMore) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    protected void jsonfailure(String msg) {
        activity.showTopicDeletedDialog(msg);
    }

    @Override
    protected void jsonfailure() {
        activity.onCommentsLoadFailed();
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        activity.onCommentsLoaded(response, refresh,loadMore);

    }

    final TopicActivity activity;
    final boolean refresh;
    final boolean loadMore;
}
