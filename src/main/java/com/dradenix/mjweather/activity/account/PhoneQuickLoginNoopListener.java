/*
 * Dialog button handler whose onClick does nothing, so the dialog's built-in button behaviour is
 * the only effect.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneQuickLoginNoopListener implements DialogInterface.OnClickListener {
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginNoopListener(PhoneQuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
