/*
 * Writes the date chosen in a dialog's DatePicker into FillInfoActivity's birthday field.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;
import android.widget.DatePicker;

class FillInfoDateSetListener implements DialogInterface.OnClickListener {
    final FillInfoActivity fillInfoActivity;
    final DatePicker datePicker;

    FillInfoDateSetListener(FillInfoActivity fillInfoActivity, DatePicker datePicker) {
        this.fillInfoActivity = fillInfoActivity;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus first commits any value still being typed into the picker before it is
        // read.
        datePicker.clearFocus();
        // Months are zero-based, hence the +1, and nothing is zero-padded, so 5 January 2000
        // becomes 2000-1-5.
        fillInfoActivity.birthdayText.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
    }
}
