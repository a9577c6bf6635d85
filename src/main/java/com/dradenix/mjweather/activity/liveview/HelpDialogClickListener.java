/*
 * Dismisses the given dialog when the view is tapped, first checking that the dialog is still
 * showing; the stored activity is not used here.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.view.View;

class HelpDialogClickListener implements View.OnClickListener {
    final ChoicePhotoActivity activity;
    final Dialog dialog;

    HelpDialogClickListener(ChoicePhotoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
