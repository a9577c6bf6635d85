/*
 * Applies a morning or night alarm time straight from the picker dialog. The picked time is
 * formatted as zero-padded HH:mm and compared with the other slot's saved time; if they match, a
 * toast is shown and the dialog stays open. Otherwise the alarm setter is first called with the
 * old saved time and true. The new time is then saved and shown, and the setter is called again
 * with the new time and false. The dialog closes last.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

import java.util.Calendar;

/**
 * 时间闹钟装置按钮事件回调
 */
class AlarmTimeSetListener implements View.OnClickListener {
    final  TimePicker picker;
    final  boolean isMorning;
    final MessageNotificationSettingActivity activity ;

    AlarmTimeSetListener(MessageNotificationSettingActivity activity, TimePicker picker, boolean isMorning) {
        this.activity = activity;
        this.picker = picker;
        this.isMorning = isMorning;
    }

    @Override
    public void onClick(View v) {
        picker.clearFocus();
        int h = picker.getCurrentHour();
        int m = picker.getCurrentMinute();
        boolean isNextDay ;
        // isNextDay is true when the picked hour is later than now, or is the same hour with a
        // minute not earlier than now; otherwise it is false.
        if(h > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)){
            isNextDay = true ;
        }else{
            isNextDay = false ;
        }
        if(h == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)){
            if(m >= Calendar.getInstance().get(Calendar.MINUTE))
            {
                isNextDay = true ;
            }else{
                isNextDay = false ;
            }
        }

        // Pads single digits, so 7:05 becomes "07:05", the same form the saved times are compared
        // in.
        String time = new StringBuilder().append((h < 10) ? "0" + h : h).append(":").append((m < 10) ? "0" + m : m)
                .toString();
        if (isMorning) {
            if (time.equals(Gl.getNightTime())) {
                Toast.makeText(activity, activity.getString(R.string.update_time_same), Toast.LENGTH_LONG).show();
                return;
            } else {
                // The previous time has to be read here, before saveMorningTime overwrites it.
                long preTime = Util.parseAlarmTime(Gl.getMorningTime(), isNextDay).getTime();
                MessageNotificationSettingActivity.setMorningAlarm(preTime, true);
                activity.morningTimeView.setText(time);
                Gl.saveMorningTime(time);
                long time1 = Util.parseAlarmTime(time, isNextDay).getTime();
                MessageNotificationSettingActivity.setMorningAlarm(time1, false);
            }
        } else {
            if (time.equals(Gl.getMorningTime())) {
                Toast.makeText(activity, activity.getString(R.string.update_time_same), Toast.LENGTH_LONG).show();
                return;
            } else {
                long preTime = Util.parseAlarmTime(Gl.getNightTime(), isNextDay).getTime();
                MessageNotificationSettingActivity.setNightAlarm(preTime, true);
                Gl.saveNightTime(time);
                activity.nightTimeView.setText(time);
                long time1 = Util.parseAlarmTime(Gl.getNightTime(), isNextDay).getTime();
                MessageNotificationSettingActivity.setNightAlarm(time1, false);
            }
        }
        activity.dialog.dismiss();
    }
}
