/*
 * A DialogInterface.OnClickListener bound to a ShareAccountActivity whose onClick takes no action
 * for any button pressed.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class ShareAccountEmptyClickListener implements DialogInterface.OnClickListener {
    final ShareAccountActivity activity;

    ShareAccountEmptyClickListener(ShareAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
