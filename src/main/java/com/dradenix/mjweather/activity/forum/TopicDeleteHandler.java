/*
 * Handles the response to deleting a topic. On JSON success it shows a toast, broadcasts a
 * TopicDeleteEvent carrying the stored topic id, and closes TopicActivity. On failure it runs the
 * base handling and then shows a delete-failed toast.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.TopicDeleteEvent;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class TopicDeleteHandler extends MojiJsonHttpResponseHandler {
    final TopicActivity activity;
    final String topicId;

    TopicDeleteHandler(TopicActivity activity, Context context, String topicId) {
        super(context);
        this.activity = activity;
        this.topicId = topicId;
    }

    @
    Override
    protected void jsonSuccess(JSONObject response)
            throws Exception {
        Toast.makeText(Gl.Ct(), R.string.delete_skin_ok,
                       Toast.LENGTH_SHORT).show();
        //通知刷新topic列表
        EventBus.getDefault().post(new TopicDeleteEvent(topicId));
        // finish() comes after the post, so the event goes out before this screen closes.
        activity.finish();
    }

    @
    Override
    protected void jsonfailure() {
        // Base failure handling runs first, then the screen-specific toast.
        super.jsonfailure();
        Toast.makeText(Gl.Ct(), R.string.delete_comment_fail,
                       Toast.LENGTH_SHORT).show();
    }
}
