/*
 * Dialog button handler that only dismisses the dialog it is attached to, leaving the activity's
 * state untouched.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PersonalInfoDismissListener implements DialogInterface.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoDismissListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
