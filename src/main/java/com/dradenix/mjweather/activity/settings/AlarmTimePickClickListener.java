/*
 * Handles the confirm button of the morning or night time picker. It formats the picked time and
 * closes the picker dialog. Only when the time differs from the saved value for that slot does it
 * ask the activity for a warning dialog, passing the time and a next-day flag.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;
import android.widget.TimePicker;

import com.dradenix.mjweather.Gl;

import java.util.Calendar;

/**
 * 闹钟确定点击事件回调
 */
class AlarmTimePickClickListener implements View.OnClickListener{
    final TimePicker picker ;
    final boolean isMorning ;
    final MessageNotificationSettingActivity activity ;

    AlarmTimePickClickListener(MessageNotificationSettingActivity activity, TimePicker picker, boolean isMorning) {
        this.activity = activity;
        this.picker = picker;
        this.isMorning = isMorning;
    }
    @Override
    public void onClick(View v) {
        // clearFocus commits any value still being typed in the picker before the hour and minute
        // are read.
        picker.clearFocus();
        int h = picker.getCurrentHour();
        int m = picker.getCurrentMinute();
        boolean isNextDay = true;
        if(h > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)){
            isNextDay = true;
        }else{
            isNextDay = false;
        }
        // Equal hours are decided by the minute: at 08:30, picking 08:45 gives true and 08:10
        // gives false, while a later hour such as 09:00 gives true.
        if(h == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)){
            if(m >= Calendar.getInstance().get(Calendar.MINUTE))
            {
                isNextDay = true;
            }else{
                isNextDay = false;
            }
        }

        String time = new StringBuilder().append((h < 10) ? "0" + h : h).append(":").append((m < 10) ? "0" + m : m)
                .toString();
        // Picking the slot's current saved time changes nothing, so the dialog just closes.
        if ((isMorning && time.equals(Gl.getMorningTime()))
                || !isMorning && Gl.getNightTime().equals(time)) {
            activity.dialog.dismiss();
            return;
        }else{
            activity.dialog.dismiss();
            activity.showWarnDialog(isMorning, time, isNextDay);
        }
    }
}
