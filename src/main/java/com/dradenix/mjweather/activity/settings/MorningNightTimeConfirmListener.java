/*
 * Applies a morning or night time that was chosen earlier and passed in together with its next-day
 * flag. If the time equals the other slot's saved time, a toast is shown and the dialog stays
 * open. Otherwise the time is shown and saved, read back, converted using the flag, and handed to
 * the alarm setter with false. The dialog closes after that.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

/**
 * 确定闹钟变更点击事件回调，先设置闹钟，再关闭dialog
 */
class MorningNightTimeConfirmListener implements View.OnClickListener {
    final AlertDialog dialog;
    final String timeValue ;
    final boolean isNextDay ;
    final boolean isMorning ;
    final MessageNotificationSettingActivity activity ;

    MorningNightTimeConfirmListener(MessageNotificationSettingActivity activity, boolean isMorning, String timeValue,
                                      boolean isNextDay, AlertDialog dialog) {
        this.activity = activity;
        this.isMorning = isMorning;
        this.timeValue = timeValue;
        this.isNextDay = isNextDay;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isMorning) {
            // Morning and night must differ, so a morning time is checked against the saved night
            // time, and a night time against the saved morning time.
            if (timeValue.equals(Gl.getNightTime())) {
                Toast.makeText(activity, activity.getString(R.string.update_time_same), Toast.LENGTH_LONG).show();
                return;
            } else {
                activity.morningTimeView.setText(timeValue);
                Gl.saveMorningTime(timeValue);
                // The alarm time is built from the value just saved, so the save has to happen
                // first.
                long time = Util.parseAlarmTime(Gl.getMorningTime(), isNextDay).getTime();
                MessageNotificationSettingActivity.setMorningAlarm(time, false);
            }
        } else {
            if (timeValue.equals(Gl.getMorningTime())) {
                Toast.makeText(activity, activity.getString(R.string.update_time_same), Toast.LENGTH_LONG).show();
                return;
            } else {
                Gl.saveNightTime(timeValue);
                activity.nightTimeView.setText(timeValue);
                long time = Util.parseAlarmTime(Gl.getNightTime(), isNextDay).getTime();
                MessageNotificationSettingActivity.setNightAlarm(time, false);
            }
        }

        dialog.dismiss();
    }
}
