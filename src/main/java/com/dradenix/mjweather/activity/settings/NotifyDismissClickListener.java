/*
 * Closes the activity's colorDialog when the bound view is tapped; nothing else changes.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

class NotifyDismissClickListener implements View.OnClickListener {
    final NotifySettingActivity activity;

    NotifyDismissClickListener(NotifySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.colorDialog.dismiss();
    }
}
