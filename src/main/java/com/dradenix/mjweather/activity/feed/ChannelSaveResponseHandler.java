/*
 * Parses the channel subscription response into the activity's add and delete lists. It stores a
 * hash of those lists as the baseline for later change detection, then refreshes the channel
 * adapter with the current category selected.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.data.feed.FeedManagerSubscribe;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ChannelSaveResponseHandler extends MojiJsonHttpResponseHandler {
    private final ChannelManageActivity activity;

    ChannelSaveResponseHandler(ChannelManageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        FeedManagerSubscribe feedCategoryResult = (FeedManagerSubscribe) JsonUtils.
                fromJson(response.toString(), FeedManagerSubscribe.class);
        // A list that is absent from the response leaves the activity's existing list as it was
        // instead of clearing it.
        if (feedCategoryResult.add_card_list != null) {
            activity.addItems.clear();
            activity.addItems.addAll(feedCategoryResult.add_card_list);
        }
        // Both lists are replaced before the hash below is taken, because ChannelItemClickListener
        // compares against the same add-then-delete string concatenation.
        if (feedCategoryResult.delete_card_list != null) {
            activity.deleteItems.clear();
            activity.deleteItems.addAll(feedCategoryResult.delete_card_list);
        }
        // 储存请求到的频道集合的摘要
        activity.originalChannelsHash =
                MD5Util.md5(activity.addItems.toString() + activity.deleteItems.toString());
        activity.adapter.setSelectedItem(activity.currentCategoryId);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
    }
}
