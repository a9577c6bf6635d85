/*
 * Handles the response to uncollecting a topic: on JSON success it clears is_collect on the
 * activity's topic and shows a success toast. It defines no failure handling of its own.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicUncollectHandler extends MojiJsonHttpResponseHandler {
    final TopicActivity activity;

    TopicUncollectHandler(TopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @
    Override
    protected void jsonSuccess(JSONObject response)
            throws Exception {
        activity.topic.is_collect = false;
        Toast.makeText(activity, R.string.un_collect_topic_success, Toast.LENGTH_SHORT).show();
    }
}
