/*
 * Positive-button handler for a comment deletion dialog: it closes the dialog, then asks the topic
 * activity to delete the comment whose id was captured at construction.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class CommentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;
    final long targetId;

    CommentDeleteConfirmListener(TopicActivity activity, long targetId) {
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteComment(targetId);
    }
}
