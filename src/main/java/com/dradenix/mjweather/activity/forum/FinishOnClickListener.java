/*
 * Dialog button handler that dismisses the dialog and then finishes the vote topic activity,
 * closing the screen.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final VoteTopicActivity activity;

    FinishOnClickListener(VoteTopicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
