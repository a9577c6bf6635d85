/*
 * Checks the appeal reason when the dialog is confirmed. It shows a toast for an empty reason and
 * otherwise starts AppealSendTask.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.R;

class UserAppealConfirmListener implements DialogInterface.OnClickListener {
    final UserAppealActivity activity;

    UserAppealConfirmListener(UserAppealActivity activity) {
            this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a zero-length reason is rejected; whitespace-only text still starts
        // AppealSendTask.
        if (TextUtils.isEmpty(activity.reasonInput.getText().toString())) {
            Toast.makeText(activity, R.string.user_appeal_reason_cannotbe_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            // AppealSendTask is an inner class of the activity, so it is created through the
            // activity instance.
            activity.new AppealSendTask().execute();
        }
    }
}
