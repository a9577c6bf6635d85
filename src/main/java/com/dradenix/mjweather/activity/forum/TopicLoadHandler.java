/*
 * Handles the reply to loading a topic. On a live screen, success stores the parsed Topic, shows
 * the join view for active topics, binds the topic, starts a fresh comment load and updates the
 * praise view. Plain failure starts a pull refresh, and a failure with a message opens the
 * topic-deleted dialog.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicLoadHandler extends MojiJsonHttpResponseHandler {
    TopicLoadHandler(TopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonfailure(String msg) {
        activity.showTopicDeletedDialog(msg);
    }

    @Override
    protected void jsonfailure() {
        if (!activity.destroyed) {
            activity.pullContainer.startRefresh();
        }
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (!activity.destroyed) {
            // Once pendingRefresh is true, TopicRefreshListener reloads only comments instead of
            // calling refreshTopicComments.
            activity.pendingRefresh = true;
            activity.emptyLayout.setVisibility(View.GONE);
            activity.activeTopicInfo = JsonUtils.fromJson(
                    response.toString(), Topic.class);
            if (null != activity.activeTopicInfo) {
                if (activity.activeTopicInfo.is_active == 1) {
                    activity.joinActivityView
                            .setVisibility(View.VISIBLE);
                }

                // The same parsed object serves as both activeTopicInfo and topic, so
                // bindTopicData and the praise update read this reply.
                activity.topic = activity.activeTopicInfo;
                activity.bindTopicData();
                activity.loadComments(true, false);
                activity.updatePraiseView(
                        activity.topic.is_praise,
                        activity.topic.praise_count, false);

                // The more menu opens automatically only while Gl.isFirstTopicShareGuide returns
                // true.
                if (Gl.isFirstTopicShareGuide()) {
                    activity.showMoreMenu();
                }
            }

        }
    }

    final TopicActivity activity;

}
