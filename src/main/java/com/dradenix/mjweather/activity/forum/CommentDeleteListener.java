/*
 * Menu item handler that closes the comment's options dialog, then asks TopicActivity to confirm
 * deleting that comment, identified only by its id.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicComment;

class CommentDeleteListener implements View.OnClickListener {
    final TopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;

    CommentDeleteListener(TopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @
    Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showDeleteCommentDialog(comment.id);
    }
}
