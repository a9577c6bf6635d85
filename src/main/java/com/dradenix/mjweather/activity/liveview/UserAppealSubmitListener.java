/*
 * Opens the appeal dialog when the submit view is tapped, subject to Util.canClick.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class UserAppealSubmitListener implements View.OnClickListener {
    final UserAppealActivity activity;

    UserAppealSubmitListener(UserAppealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap for which Util.canClick returns false does not open the dialog.
        if (Util.canClick()) {
            activity.showAppealDialog();
        }
    }
}
