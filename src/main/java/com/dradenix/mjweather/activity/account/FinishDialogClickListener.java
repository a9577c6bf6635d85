/*
 * Dialog button listener that closes the owning BindingPhoneSecondActivity, whichever button was
 * pressed; it does not dismiss the dialog itself.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final BindingPhoneSecondActivity activity;

    FinishDialogClickListener(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
