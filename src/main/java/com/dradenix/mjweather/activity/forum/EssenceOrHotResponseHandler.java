/*
 * Receives a page of square topics for SquareTopicEssenceOrHotActivity, appends it, and decides
 * whether the empty-state text replaces the pull-to-refresh list. Both callbacks return early once
 * the activity is destroyed, so no views are touched afterwards. Both end by calling startRefresh
 * on the container.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicSquareList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class EssenceOrHotResponseHandler extends MojiJsonHttpResponseHandler {
    private final SquareTopicEssenceOrHotActivity activity;
    private final boolean isRefresh;

    EssenceOrHotResponseHandler(SquareTopicEssenceOrHotActivity activity, Context context, boolean isRefresh) {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (activity.destroyed) {
            return;
        }
        TopicSquareList listModel = JsonUtils.fromJson(response.toString(), TopicSquareList.class);
        activity.appendTopics(listModel, isRefresh);
        // loading is cleared only when a page holds at least 20 topics; a shorter page leaves it
        // unchanged here. SquareTopicScrollListener requests more only while loading is false.
        if (listModel.topic_list.size() >= 20) {
            activity.loading = false;
        }
        if (listModel.topic_list.size() == 0) {
            activity.emptyInfoView.setVisibility(View.VISIBLE);
            // The hot-topic square gets its own empty message; other squares keep the view's
            // current text.
            if (activity.getResources().getString(R.string.hot_topic_list).equals(activity.squareName)) {
                activity.emptyInfoView.setText(activity.getResources().getString(R.string.square_topic_hot_empty_info));
            }
            activity.pullToRefreshContainer.setVisibility(View.GONE);
        }
        activity.pullToRefreshContainer.startRefresh();
    }

    @Override
    protected void jsonfailure() {
        if (activity.destroyed) {
            return;
        }
        super.jsonfailure();
        // The empty view is shown only when nothing was loaded before, so a failed later page
        // keeps the existing list visible.
        if (activity.topics.size() == 0) {
            activity.emptyInfoView.setVisibility(View.VISIBLE);
            if (activity.getResources().getString(R.string.hot_topic_list).equals(activity.squareName)) {
                activity.emptyInfoView.setText(activity.getResources().getString(R.string.square_topic_hot_empty_info));
            }
            activity.pullToRefreshContainer.setVisibility(View.GONE);
        }
        activity.loading = false;
        activity.pullToRefreshContainer.startRefresh();
    }
}
