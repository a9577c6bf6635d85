/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CDialogManager dialogManager;

    DismissClickListener(CDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
