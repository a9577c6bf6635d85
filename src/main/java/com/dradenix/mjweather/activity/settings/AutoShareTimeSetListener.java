/*
 * Turns the picker's time into an "HH:mm" string and shows it in the activity. It then saves the
 * string through Gl and calls AutoShareService.reschedule.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.service.AutoShareService;

class AutoShareTimeSetListener implements DialogInterface.OnClickListener {
    final AutoShareSettingActivity activity;
    final TimePicker picker;

	AutoShareTimeSetListener(AutoShareSettingActivity a, TimePicker t) {
		activity = a;
		picker = t;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // clearFocus commits any value still being typed before the hour and minute are read.
        picker.clearFocus();
        int curHour = picker.getCurrentHour();
        int curMinute = picker.getCurrentMinute();
        StringBuilder sb = new StringBuilder();
        // Pads single digits: hour 7 and minute 5 become "07:05", while 14 and 30 stay "14:30".
        if (curHour < 10) {
            sb.append("0");
        }
        sb.append(curHour);
        sb.append(":");
        if (curMinute < 10) {
            sb.append("0");
        }
        sb.append(curMinute);
        String curAutoShareTime = sb.toString();
        activity.autoShareTimeText.setText(curAutoShareTime);
        Gl.saveAutoShareTime(curAutoShareTime);
        AutoShareService.reschedule();
	}
}
