/*
 * Click handler that dismisses the given dialog and does nothing when it was built with a null
 * dialog.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

class ShareGuideDismissListener implements View.OnClickListener {
    final TopicActivity activity;
    final Dialog dialog;

    ShareGuideDismissListener(TopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @
    Override
    public void onClick(View v) {
        if (dialog != null)
        	dialog.dismiss();
    }
}
