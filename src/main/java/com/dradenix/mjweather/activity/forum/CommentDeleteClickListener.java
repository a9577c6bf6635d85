/*
 * View click handler for a comment's delete option in a dialog: it closes that dialog first, then
 * asks the activity to show a second confirmation for the stored comment's id.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicComment;

class CommentDeleteClickListener implements View.OnClickListener {
    final VoteTopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;
    CommentDeleteClickListener(VoteTopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showDeleteCommentDialog(comment.id);
    }
}
