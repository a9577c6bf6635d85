/*
 * Handles the collected-topics reply for the home page. It marks its part of the loading state as
 * done, stores the parsed TopicList, sets the red dot and the collected count, and fills up to
 * three topic rows. Each row gets its index as its tag and the activity as its click listener, so
 * a tap reaches the activity with the row's index.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicListResponseHandler extends MojiJsonHttpResponseHandler {
    final HomePageActivity activity;
    TopicListResponseHandler(HomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // hasOtherTopicFlag is the fourth of the loading flags; the last of the four replies to
        // arrive hides the loading layout.
        activity.hasOtherTopicFlag = true;
        if (activity.flagU && activity.flagS && activity.flagT && activity.hasOtherTopicFlag) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        activity.collectTopicList = JsonUtils.fromJson(response.toString(), TopicList.class);
        if (activity.collectTopicList != null) {
            // Using INVISIBLE rather than GONE keeps the dot's space in the layout.
            if (activity.collectTopicList.is_redpoint) {
                activity.collectRedDot.setVisibility(View.VISIBLE);
            } else {
                activity.collectRedDot.setVisibility(View.INVISIBLE);
            }
            // An empty or "0" count hides the whole collected section.
            if (TextUtils.isEmpty(activity.collectTopicList.count) || "0".equals(activity.collectTopicList.count)) {
                activity.collectLayout.setVisibility(View.GONE);
            } else {
                activity.collectLayout.setVisibility(View.VISIBLE);
                activity.collectCountText.setText(activity.collectTopicList.count);
            }
            // Topics beyond the third are not shown. Rows are only made visible here, never
            // hidden, so rows shown by an earlier reply stay visible. The loop expects topic_list
            // to be present.
            for (int i = 0; i < activity.collectTopicList.topic_list.size(); i++) {
                if (i == 0) {
                    activity.collectLayout1.setVisibility(View.VISIBLE);
                    // The divider shows only when exactly one topic is listed.
                    if (activity.collectTopicList.topic_list.size() == 1) {
                        activity.collectDivider.setVisibility(View.VISIBLE);
                    }
                    activity.collectText1.setText(activity.collectTopicList.topic_list.get(i).name);
                    activity.collectLayout1.setTag(i);
                    activity.collectLayout1.setOnClickListener(activity);
                } else if (i == 1) {
                    activity.collectLayout2.setVisibility(View.VISIBLE);
                    activity.collectLayout2.setTag(i);
                    activity.collectLayout2.setOnClickListener(activity);
                    activity.collectText2.setText(activity.collectTopicList.topic_list.get(i).name);
                } else if (i == 2) {
                    activity.collectLayout3.setVisibility(View.VISIBLE);
                    activity.collectLayout3.setTag(i);
                    activity.collectLayout3.setOnClickListener(activity);
                    activity.collectText3.setText(activity.collectTopicList.topic_list.get(i).name);
                }
            }
        }
    }
}
