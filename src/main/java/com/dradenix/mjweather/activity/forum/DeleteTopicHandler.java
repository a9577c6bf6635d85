/*
 * Handles the reply to a topic delete request. Success shows a toast, then posts a
 * TopicDeleteEvent carrying topicId on the default EventBus, then calls the listener's
 * onDeleteSuccessListener. Failure runs the base handling and then shows a failure toast.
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

final class DeleteTopicHandler extends MojiJsonHttpResponseHandler
{

    final String topicId;
    final CommonLongClickDialog.OnLongClickResultListener listener;

    DeleteTopicHandler(Context context, String topicId, CommonLongClickDialog.OnLongClickResultListener listener)
    {
        super(context);
        this.topicId = topicId;
        this.listener = listener;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonobject) throws Exception
    {
        // The toast uses Gl.Ct() rather than the context given to the constructor.
        Toast.makeText(Gl.Ct(), R.string.delete_skin_ok, Toast.LENGTH_SHORT).show();
        TopicDeleteEvent topicdeleteevent = new TopicDeleteEvent(topicId);
        // Posted before the listener runs, so subscribers see the deletion even when listener is
        // null.
        EventBus.getDefault().post(topicdeleteevent);
        if (listener != null)
        {
            listener.onDeleteSuccessListener(topicId);
        }
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
        Toast.makeText(Gl.Ct(), R.string.delete_comment_fail, Toast.LENGTH_SHORT).show();
    }
}
