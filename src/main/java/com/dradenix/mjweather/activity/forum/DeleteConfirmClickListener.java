/*
 * Confirmation button handler for deleting a comment: it dismisses the dialog, then asks the
 * activity to delete the comment whose id was captured when the listener was created.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final VoteTopicActivity activity;
    final long commentId;

    DeleteConfirmClickListener(VoteTopicActivity activity, long commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteComment(commentId);
    }
}
