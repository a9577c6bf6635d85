/*
 * After a successful agree or disagree vote, reloads the topic detail and posts an UpdateEvent on
 * EventBus. The event's message is chosen by the agree flag, so subscribers learn which side was
 * picked.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class VoteAgreeResponseHandler extends MojiJsonHttpResponseHandler {

    final VoteTopicActivity activity;
    final boolean agree;
    VoteAgreeResponseHandler(VoteTopicActivity activity, Context context, boolean agree) {
        super(context);
        this.activity = activity;
        this.agree = agree;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // The topic is reloaded first, and only then is the event posted.
        activity.loadTopicDetail(true);
        if (agree)
            EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventMessage.VOTE_EVENT_AGREE));
        else
            EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventMessage.VOTE_EVENT_NOT_AGREE));
    }
}
