/*
 * Cancel entry of the comment long-press menu: tapping it only dismisses the menu dialog, with no
 * other action on the activity.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommentLongClickListener listener;
    final Dialog menuDialog;

    CancelClickListener(CommentLongClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.menuDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.menuDialog.dismiss();
    }
}
