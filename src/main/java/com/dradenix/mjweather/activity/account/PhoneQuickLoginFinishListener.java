/*
 * Dialog button handler that finishes PhoneQuickLoginActivity without dismissing the dialog first.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneQuickLoginFinishListener implements DialogInterface.OnClickListener {
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginFinishListener(PhoneQuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
