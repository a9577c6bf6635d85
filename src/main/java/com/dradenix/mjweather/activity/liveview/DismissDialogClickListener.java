/*
 * Click listener that dismisses the dialog handed to its constructor rather than one read from the
 * activity, so one class can serve any dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    final Dialog dialog;
    DismissDialogClickListener(HomePageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
