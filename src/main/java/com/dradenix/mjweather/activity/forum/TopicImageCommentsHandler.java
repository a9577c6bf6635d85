package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handler for getImageComments, requested with an own_type filter. Success goes to
 * onCommentsLoaded with the stored flags. A failure with a message closes the screen; otherwise
 * the empty state appears.
 */
class TopicImageCommentsHandler extends MojiJsonHttpResponseHandler {
    TopicImageCommentsHandler(TopicActivity activity, Context context, boolean refresh, boolean loadMore) {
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
