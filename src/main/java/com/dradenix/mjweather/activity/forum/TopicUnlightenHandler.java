/*
 * Handles the response to removing the lighten (cream) mark from a topic. On JSON success it
 * clears is_cream on the activity's topic, shows a toast and posts an UN_LIGHTEN event for the
 * stored topic id. On failure it shows a failure toast after the base handling.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.ForumTopicLighten;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class TopicUnlightenHandler extends MojiJsonHttpResponseHandler {
    final TopicActivity activity;
    final String topicId;

    TopicUnlightenHandler(TopicActivity activity, Context context, String topicId) {
        super(context);
        this.activity = activity;
        this.topicId = topicId;
    }

    @
    Override
    protected void jsonSuccess(JSONObject response)
            throws Exception {
        // The local flag is cleared before the event is posted, so subscribers reading the topic
        // see the new state.
        activity.topic.is_cream = false;
        Toast.makeText(Gl.Ct(), R.string.unlighten_skin_ok, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new ForumTopicLighten(topicId, ForumTopicLighten.EventMessage.UN_LIGHTEN));

    }

    @
    Override
    protected void jsonfailure() {
        // Base failure handling runs first, then the toast.
        super.jsonfailure();
        Toast.makeText(Gl.Ct(), R.string.unlighten_comment_fail, Toast.LENGTH_SHORT).show();
    }
}
