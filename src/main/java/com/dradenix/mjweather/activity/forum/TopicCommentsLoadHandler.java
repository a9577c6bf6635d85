/*
 * Response handler for loading a topic's comments. It keeps the request's refresh and loadMore
 * flags and passes them with a successful reply to onCommentsLoaded. A failure with a message
 * opens the topic-deleted dialog, and other failures call onCommentsLoadFailed.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicCommentsLoadHandler extends MojiJsonHttpResponseHandler {
    TopicCommentsLoadHandler(TopicActivity activity, Context context, boolean refresh, boolean loadMore) {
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
        activity.onCommentsLoaded(response, refresh, loadMore);
    }

    final TopicActivity activity;
    final boolean refresh;
    final boolean loadMore;
}
