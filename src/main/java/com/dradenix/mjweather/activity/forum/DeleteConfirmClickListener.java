package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final VoteTopicActivity activity;
    final long topicId;

    DeleteConfirmClickListener(VoteTopicActivity activity, long topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first, then deletes using the id given at construction.
        dialog.dismiss();
        activity.deleteComment(topicId);
    }
}
