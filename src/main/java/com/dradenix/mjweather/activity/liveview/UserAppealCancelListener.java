/*
 * Handles the appeal dialog's cancel button; its click does nothing itself.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class UserAppealCancelListener implements DialogInterface.OnClickListener {
    final UserAppealActivity activity;

    UserAppealCancelListener(UserAppealActivity activity) {
            this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
