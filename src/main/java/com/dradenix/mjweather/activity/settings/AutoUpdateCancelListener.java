/*
 * Cancel button of the auto-update dialog; it dismisses the activity's dialog field, not the
 * dialog passed in.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class AutoUpdateCancelListener implements DialogInterface.OnClickListener{
    final AutoUpdateSettingActivity activity;

    AutoUpdateCancelListener(AutoUpdateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
