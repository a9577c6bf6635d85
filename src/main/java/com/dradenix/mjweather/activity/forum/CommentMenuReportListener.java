/*
 * Report entry in a comment's menu. The dialog is dismissed on every click, whether or not the
 * user is logged in. A logged-in user's report goes to TopicActivity by comment id. Without a
 * login the login screen opens with the from_topic_login flag.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.forum.TopicComment;

class CommentMenuReportListener implements View.OnClickListener {
    final TopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;

    CommentMenuReportListener(TopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @
    Override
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
