/*
 * Does the same for the H5 detail screen. A click closes the delete dialog, then passes the held
 * comment's id to the detail activity's deleteComment. The dialog and the comment are fixed when
 * the listener is built.
 */
package com.dradenix.mjweather.activity.feed;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicComment;

class CommentDeleteDialogListener implements View.OnClickListener {
    final BaseFeedDetailForH5Activity activity;
    final Dialog dialog;
    final TopicComment comment;

    CommentDeleteDialogListener(BaseFeedDetailForH5Activity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.deleteComment(comment.id);
    }
}
