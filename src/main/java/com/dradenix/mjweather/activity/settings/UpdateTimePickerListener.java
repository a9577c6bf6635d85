/*
 * Saves the start or end of the auto-update time window from a picker. The time is formatted as
 * zero-padded HH:mm and rejected with a toast if it equals the other end of the window. Otherwise
 * it is saved and shown after its label, and updates are rescheduled when auto-update is on.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.service.WeatherUpdateService;

class UpdateTimePickerListener implements DialogInterface.OnClickListener {
    final TimePicker picker ;
    final AutoUpdateSettingActivity activity;
    final boolean isStartTime;

    UpdateTimePickerListener(AutoUpdateSettingActivity activity, TimePicker picker, boolean isStartTime) {
        this.activity = activity;
        this.picker = picker;
        this.isStartTime = isStartTime;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // clearFocus commits a value still being typed before the hour and minute are read.
        picker.clearFocus();
        int h = picker.getCurrentHour();
        int m = picker.getCurrentMinute();
        String time = new StringBuilder().append((h < 10) ? "0" + h : h).append(":")
                .append((m < 10) ? "0" + m : m).toString();
        if (isStartTime) {
            // Start and end may not match: with the end at "22:00", a start of 22:00 is refused
            // but 21:59 is saved.
            if (time.equals(Gl.getUpdateEndTime())) {
                Toast.makeText(activity, activity.getString(R.string.update_time_same), Toast.LENGTH_LONG).show();
                return;
            } else {
                Gl.saveUpdateStartTime(time);
                activity.startTimeText.setText(activity.getString(R.string.update_start_time) + time);
            }
        } else {
            if (time.equals(Gl.getUpdateStartTime())) {
                Toast.makeText(activity, activity.getString(R.string.update_time_same), Toast.LENGTH_LONG).show();
                return;
            } else {
                Gl.saveUpdateEndTime(time);
                activity.endTimeText.setText(activity.getString(R.string.update_end_time) + time);
            }
        }

        // Rejected times return early, so they never reach this rescheduling step.
        if (Gl.getAutoUpdate()) {
            WeatherUpdateService.scheduleUpdate();
        }

    }
}
