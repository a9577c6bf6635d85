/*
 * Dialog button handler that dismisses the dialog, finishes the vote topic activity and then
 * starts ForumRootActivity, so leaving this screen opens the forum root.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;
import android.content.Intent;

class FinishToForumClickListener implements DialogInterface.OnClickListener {

    final VoteTopicActivity activity;
    FinishToForumClickListener(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        Intent intent = new Intent(activity, ForumRootActivity.class);
        activity.startActivity(intent);
    }
}
