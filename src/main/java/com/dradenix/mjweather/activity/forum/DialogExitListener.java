/*
 * Dialog button handler that dismisses the dialog and finishes TopicActivity, whichever button was
 * pressed.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class DialogExitListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;

    DialogExitListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
