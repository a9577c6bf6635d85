/*
 * Handles the response to collecting a topic. On JSON success it marks the activity's topic as
 * collected and shows a toast. The first time, it also reveals a one-time collect guide overlay
 * wired to two listeners.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicCollectHandler extends MojiJsonHttpResponseHandler {
    final TopicActivity activity;

    TopicCollectHandler(TopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @
    Override
    protected void jsonSuccess(JSONObject response)
            throws Exception {
        activity.topic.is_collect = true;
        Toast.makeText(activity, R.string.collect_topic_success, Toast.LENGTH_SHORT).show();
        if (Gl.isFirstTopicCollectGuide()) {
            // The stored value is written right after the first-guide check passes and before the
            // overlay appears.
            Gl.saveTopicCollectUserGuide(1005091802L);
            activity.userGuideCollect.setVisibility(View.VISIBLE);
            // The overlay itself gets a listener that does nothing, so taps on it are consumed;
            // only the know button below hides it.
            activity.userGuideCollect.setOnClickListener(new CollectGuideOverlayClickListener(this));
            activity.userGuideKnow.setImageResource(R.drawable.topic_user_guide_collect_know);
            activity.userGuideImage.setImageResource(R.drawable.topic_user_guide_collect);
            activity.userGuideKnow.setOnClickListener(new CollectGuideHideListener(this));
        }

    }
}
