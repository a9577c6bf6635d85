/*
 * Click handler that dismisses the activity's faceDialog, the same dialog the pick-photo and
 * take-photo listeners close after launching their intents.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;

class PersonalInfoCancelClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoCancelClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.faceDialog.dismiss();
    }
}
