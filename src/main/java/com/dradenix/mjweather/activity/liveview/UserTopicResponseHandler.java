/*
 * Handles the reply that lists the user's own topics on the home page. It marks its part of the
 * loading state as done, stores the parsed UserTopicList, shows or hides the topic section by its
 * count and fills up to three topic rows. Each row gets its index as its tag and the activity as
 * its click listener, so a tap reaches the activity with the row's index.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.data.forum.UserTopicList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class UserTopicResponseHandler extends MojiJsonHttpResponseHandler {
    final HomePageActivity activity;
    UserTopicResponseHandler(HomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // flagU is one of the four loading flags set by the home page reply handlers; the last
        // reply to arrive hides the loading layout.
        activity.flagU = true;
        if (activity.flagU && activity.flagS && activity.flagT && activity.hasOtherTopicFlag) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        activity.userTopicList = JsonUtils.fromJson(response.toString(), UserTopicList.class);
        // An empty or "0" count hides the whole topic section.
        if (TextUtils.isEmpty(activity.userTopicList.count) || "0".equals(activity.userTopicList.count)) {
            activity.myTopicLayout.setVisibility(View.GONE);
        } else {
            activity.myTopicLayout.setVisibility(View.VISIBLE);
            activity.forumCountText.setText(activity.userTopicList.count);
        }
        // Topics after the third are not shown, and rows are only made visible here, never hidden.
        // The divider appears only when exactly one topic is listed.
        for (int i = 0; i < activity.userTopicList.topic_list.size(); i++) {
            if (i == 0) {
                activity.topicLayout1.setVisibility(View.VISIBLE);
                if (activity.userTopicList.topic_list.size() == 1) {
                    activity.dividerImage.setVisibility(View.VISIBLE);
                }
                activity.topicText1.setText(activity.userTopicList.topic_list.get(i).name);
                activity.topicLayout1.setTag(i);
                activity.topicLayout1.setOnClickListener(activity);
            } else if (i == 1) {
                activity.topicLayout2.setVisibility(View.VISIBLE);
                activity.topicLayout2.setTag(i);
                activity.topicLayout2.setOnClickListener(activity);
                activity.topicText2.setText(activity.userTopicList.topic_list.get(i).name);
            } else if (i == 2) {
                activity.topicLayout3.setVisibility(View.VISIBLE);
                activity.topicLayout3.setTag(i);
                activity.topicLayout3.setOnClickListener(activity);
                activity.topicText3.setText(activity.userTopicList.topic_list.get(i).name);
            }
        }
    }
}
