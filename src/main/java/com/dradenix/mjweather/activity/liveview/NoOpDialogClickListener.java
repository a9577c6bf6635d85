/*
 * A dialog button listener that does nothing when pressed, leaving the press to the dialog's own
 * handling; the stored activity is not used.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    NoOpDialogClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
