/*
 * Checks the typed auto-update interval in hours. A valid value is saved, shown with the hour
 * label, and used to reschedule updates when auto-update is on. Invalid input shows a toast and
 * reopens the interval dialog.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.service.WeatherUpdateService;
import com.dradenix.mjweather.util.log.MojiLog;

class AutoUpdateIntervalListener implements DialogInterface.OnClickListener{
    final AutoUpdateSettingActivity activity;
    final EditText intervalInput ;

    AutoUpdateIntervalListener(AutoUpdateSettingActivity activity, EditText intervalInput) {
        this.activity = activity;
        this.intervalInput = intervalInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String intervalStr = intervalInput.getText().toString();
        // Empty text and a lone "." are turned away first, because Float.parseFloat throws on
        // both.
        if(intervalStr.length() > 0 && !intervalStr.equals(".")){
            float intervalValue = Float.parseFloat(intervalStr);
            // Rounds to one decimal place: 1.26 becomes 12.6, which rounds to 13 and gives 1.3.
            intervalValue = Math.round(intervalValue * 10) / 10.0f;
            // The bounds are checked after rounding, so 0.46 becomes 0.5 and passes, while 0.44
            // becomes 0.4 and fails.
            if(intervalValue < 0.5 || intervalValue > 24){
                Toast.makeText(activity, activity.getString(R.string.update_interval_error), Toast.LENGTH_SHORT).show();
                activity.showIntervalDialog();
            }else{
                MojiLog.debug("AutoUpdateSettingActivity", "intevialTime = " + intervalValue);
                Gl.saveUpdateInterval(intervalValue);
                activity.intervalText.setText(AutoUpdateSettingActivity.access$5000(activity, String.valueOf(intervalValue))+ activity.getString(R.string.hour));
                // Rescheduling is skipped while auto-update is off.
                if(Gl.getAutoUpdate()){
                    WeatherUpdateService.scheduleUpdate();
                }
            }
        }else{
            Toast.makeText(activity, activity.getString(R.string.update_interval_error), Toast.LENGTH_SHORT).show();
            activity.showIntervalDialog();
        }
    }
}
