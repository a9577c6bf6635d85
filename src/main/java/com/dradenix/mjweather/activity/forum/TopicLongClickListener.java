/*
 * Receives results from the topic's long-press dialog. A successful delete is broadcast on
 * EventBus as a TopicDeleteEvent before the screen finishes. A reply request hides the per-comment
 * reply bar and posts message 100 after 200 ms, or sends a user who is not logged in to the login
 * screen.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.event.TopicDeleteEvent;

import de.greenrobot.event.EventBus;

class TopicLongClickListener implements CommonLongClickDialog.OnLongClickResultListener {

    final VoteTopicActivity activity;
    TopicLongClickListener(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteSuccessListener(String topicId) {
        EventBus.getDefault().post(new TopicDeleteEvent(topicId));
        activity.finish();
    }

    @Override
    public void onReply() {
        if (Gl.isSnsLogin()) {
            activity.replyBar.setVisibility(View.GONE);
            activity.mainHandler.sendMessageDelayed(activity.mainHandler.obtainMessage(100), 200);
        } else {
            Intent intent = new Intent(activity, SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            activity.startActivity(intent);
        }
    }
}
