/*
 * Click handler in the sex chooser that sets the sex field to the male string and shows the save
 * button only when the field was empty or differed. It dismisses the chooser dialog in every case.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

class PersonalInfoMaleClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;
    final Dialog dialog;

    PersonalInfoMaleClickListener(PersonalInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Matching the current text against the localized string means choosing the same value
        // again leaves the save button as it was.
        if ((Util.isEmpty(activity.sexText.getText().toString())) || (!activity.sexText.getText().toString().equals(activity.getString(R.string.male)))) {
            activity.sexText.setText(R.string.male);
            activity.saveButton.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
