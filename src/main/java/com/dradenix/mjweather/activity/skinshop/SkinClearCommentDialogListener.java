/*
 * On confirmation, dismisses the activity's confirmDialog, empties the comment input and hides the
 * input views, which discards the draft comment.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class SkinClearCommentDialogListener implements DialogInterface.OnClickListener {
    final SkinDetailBaseActivity activity;

    SkinClearCommentDialogListener(SkinDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.confirmDialog.dismiss();
        activity.commentEdit.setText("");
        activity.hideInputViews();
    }
}
