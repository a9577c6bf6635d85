/*
 * Dialog button handler whose only effect is to dismiss the dialog, leaving the comment and the
 * activity untouched.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class CommentDeleteCancelListener implements DialogInterface.OnClickListener {

    final VoteTopicActivity activity;

    CommentDeleteCancelListener(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
