/*
 * Dialog button handler that dismisses the dialog, finishes TopicActivity and starts
 * ForumRootActivity, so the user leaves the topic for the forum root screen.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;
import android.content.Intent;

class DialogBackToForumListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;

    DialogBackToForumListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        Intent intent = new Intent(activity, ForumRootActivity.class);
        activity.startActivity(intent);
    }
}
