/*
 * Dismisses the draft activity's stored dialog when a dialog button is pressed; the dialog passed
 * to onClick is not used.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class DraftDialogDismissListener implements DialogInterface.OnClickListener {
    final SnsDraftActivity activity;

    DraftDialogDismissListener(SnsDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
