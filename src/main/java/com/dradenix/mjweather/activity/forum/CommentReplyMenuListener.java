/*
 * Reply entry in a comment's menu. It dismisses the dialog and, for a logged-in user, points the
 * shared reply bar at that comment before queuing the delayed handler message. Without a login it
 * opens the login screen flagged as coming from a topic.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.util.ResUtil;

class CommentReplyMenuListener implements View.OnClickListener {
    final TopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;

    CommentReplyMenuListener(TopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @
    Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Gl.isSnsLogin()) {
            activity.replyBar.setVisibility(View.VISIBLE);
            // The bar's tag carries the target comment id boxed as a Long, so the reply stays tied
            // to this comment.
            activity.replyBar.setTag(Long.valueOf(comment.id));
            // The label joins the localized reply word, the commenter's nick and a full-width
            // colon, e.g. reply word + "Tom" + "：".
            activity.replyText.setText(ResUtil.getString2(R.string.reply) + comment.nick + "：");
            activity.activityHandler.sendMessageDelayed(activity.activityHandler.obtainMessage(100), 200L);
        } else {
            Intent intent = new Intent(activity, SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            activity.startActivity(intent);
        }
    }
}
