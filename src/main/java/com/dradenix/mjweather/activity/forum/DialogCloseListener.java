package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog. Unlike ShareGuideDismissListener, it has no null check, so the dialog
 * must be set.
 */
class DialogCloseListener implements View.OnClickListener {
    final TopicActivity activity;
    final Dialog dialog;

    DialogCloseListener(TopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @
    Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
