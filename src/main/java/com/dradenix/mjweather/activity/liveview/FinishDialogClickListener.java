/*
 * Finishes CommentActivity when the dialog button this listener is attached to is pressed,
 * whatever button index is passed.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    FinishDialogClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
