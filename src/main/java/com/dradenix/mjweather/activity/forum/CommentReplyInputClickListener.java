/*
 * Handles a comment dialog button that opens the reply bar for that comment, or sends a user who
 * is not logged in to the SNS login screen.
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

class CommentReplyInputClickListener implements View.OnClickListener {

    final VoteTopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;
    CommentReplyInputClickListener(VoteTopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Gl.isSnsLogin()) {
            activity.replyBar.setVisibility(View.VISIBLE);
            activity.replyBar.setTag(comment.id);
            activity.replyText.setText(ResUtil.getString2(R.string.reply) + comment.nick + "：");
            // Unlike the adapter's reply path, which calls setReplyInputMode directly, this path
            // posts message 100 to the activity's main handler with a 200 ms delay, after the
            // dialog has already been dismissed.
            activity.mainHandler.sendMessageDelayed(activity.mainHandler.obtainMessage(100), 200);
        } else {
            Intent intent = new Intent(activity, SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            activity.startActivity(intent);
        }
    }
}
