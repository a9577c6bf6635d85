/*
 * Success handler for praising the topic itself: on a live screen it reads the new count, shows
 * the praised state, plays the scale animation on the praise icon and posts a PRAISE_EVENT
 * carrying the count as text and the topic id.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.TopicPraise;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class TopicPraiseHandler extends MojiJsonHttpResponseHandler {
    final TopicActivity activity;

    TopicPraiseHandler(TopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (!activity.destroyed) {
            TopicPraise topicPraise = JsonUtils.fromJson(response.toString(),
                    TopicPraise.class);

            // The third argument is true here and false in TopicLoadHandler, which shows the
            // initial state from loaded data.
            activity.updatePraiseView(true,
                    topicPraise.count, true);
            UiUtil.showMyScaleAnimation(activity.praiseIcon);
            EventBus.getDefault().post(
                    new UpdateEvent(topicPraise.count + "",
                            UpdateEvent.EventMessage.PRAISE_EVENT,
                            activity.topicId));
        }
    }
}
