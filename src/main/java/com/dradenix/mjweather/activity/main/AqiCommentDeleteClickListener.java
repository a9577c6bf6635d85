/*
 * Delete entry of a comment's long-press menu: closes the menu dialog, then calls the activity's
 * DeleteCommentTask.deleteComment() for the chosen comment.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.data.liveview.Comments;

class AqiCommentDeleteClickListener implements View.OnClickListener {
    final CommentLongClickListener listener;
    final Comments.Comment comment;
    final Dialog menuDialog;

    AqiCommentDeleteClickListener(CommentLongClickListener listener, Dialog dialog, Comments.Comment comment) {
        this.listener = listener;
        this.menuDialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        this.menuDialog.dismiss();
        this.listener.activity.new DeleteCommentTask(this.comment).deleteComment();
        // Message 3 goes through the activity's shared mHandler, so its work runs about 200 ms
        // after deleteComment() returns.
        this.listener.activity.mHandler.sendMessageDelayed(this.listener.activity.mHandler.obtainMessage(3), 200);
    }
}
