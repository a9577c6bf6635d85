/*
 * Dialog button handler whose only action is to dismiss the dialog, leaving the topic screen's
 * state unchanged.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;

    DialogCancelListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
