/*
 * View click handler that only dismisses the dialog it was given, so a view inside a custom dialog
 * can act as its close button.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

class DialogViewDismissListener implements View.OnClickListener {

    final VoteTopicActivity activity;
    final Dialog dialog;
    
    DialogViewDismissListener(VoteTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
