/*
 * Receives results from the common long-press dialog on a topic. A successful delete broadcasts
 * the topic id and closes the screen. A reply choice either prepares the reply UI or sends a user
 * who is not logged in to the login screen.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.event.TopicDeleteEvent;

import de.greenrobot.event.EventBus;

class CommentLongClickResultListener implements CommonLongClickDialog.OnLongClickResultListener {
    final TopicActivity activity;

    CommentLongClickResultListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onDeleteSuccessListener(String topicId) {
        // The event is posted before finish() so EventBus subscribers learn of the deletion even
        // though this screen is closing.
        EventBus.getDefault().post(new TopicDeleteEvent(topicId));
        activity.finish();
    }

    @
    Override
    public void onReply() {
        if (Gl.isSnsLogin()) {
            activity.replyBar.setVisibility(View.GONE);
            // Hides the reply bar, then queues message 100 on the activity handler with a 200 ms
            // delay; the same step follows the comment menu's reply path.
            activity.activityHandler.sendMessageDelayed(activity.activityHandler.obtainMessage(100), 200L);
        } else {
            Intent intent = new Intent(activity, SnsLoginActivity.class);
            // The extra flags the login screen as opened from a topic.
            intent.putExtra("from_topic_login", true);
            activity.startActivity(intent);
        }
    }
}
