/*
 * Button handler for dialogs on the topic screen that just closes the dialog when pressed, with no
 * other effect.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;

    DialogDismissListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
