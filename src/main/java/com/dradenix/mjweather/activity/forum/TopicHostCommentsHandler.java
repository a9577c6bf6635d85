package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handler for getHostComments, the host-only comment list. It forwards the flags set at
 * construction to onCommentsLoaded. Message failures finish the screen; other failures show the
 * empty state.
 */
class TopicHostCommentsHandler extends MojiJsonHttpResponseHandler {
    TopicHostCommentsHandler(TopicActivity activity, Context context, boolean refresh, boolean loadMore) {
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
