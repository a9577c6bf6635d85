/*
 * Date-picker confirm handler that writes the picked date into the birthday field and shows the
 * save button only when the field was empty or held a different date.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.dradenix.mjweather.util.Util;

class PersonalInfoDateSetListener implements DialogInterface.OnClickListener {
    final PersonalInfoActivity activity;
    final DatePicker picker;

    PersonalInfoDateSetListener(PersonalInfoActivity activity, DatePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // clearFocus commits any value still being typed into the picker, so the getters below
        // read it.
        picker.clearFocus();
        // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so 5 March 2000
        // gives "2000-3-5", and the comparison only matches text in that same form.
        String selectedDate = picker.getYear() + "-" + (1 + picker.getMonth()) + "-" + picker.getDayOfMonth();
        if ((Util.isEmpty(activity.birthdayText.getText().toString())) || (!selectedDate.equals(activity.birthdayText.getText().toString()))) {
            activity.saveButton.setVisibility(View.VISIBLE);
        }
        activity.birthdayText.setText(picker.getYear() + "-" + (1 + picker.getMonth()) + "-" + picker.getDayOfMonth());
    }
}
