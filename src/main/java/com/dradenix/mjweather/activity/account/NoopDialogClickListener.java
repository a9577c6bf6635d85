/*
 * Dialog button listener whose click does nothing, so the dialog's own default behaviour decides
 * whether it closes.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
    final BindingPhoneSecondActivity activity;

    NoopDialogClickListener(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
