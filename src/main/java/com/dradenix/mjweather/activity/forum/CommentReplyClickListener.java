/*
 * Handles a comment dialog button that reports the comment. The dialog is always dismissed first.
 * A logged-in user's report then goes through activity.reportComment, while a user who is not
 * logged in is sent to the SNS login screen and nothing is reported.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.forum.TopicComment;

class CommentReplyClickListener implements View.OnClickListener {


    final VoteTopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;
    CommentReplyClickListener(VoteTopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Gl.isSnsLogin()) {
            activity.reportComment(comment.id);
        } else {
            Intent intent = new Intent(activity, SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            activity.startActivity(intent);
        }
    }
}
