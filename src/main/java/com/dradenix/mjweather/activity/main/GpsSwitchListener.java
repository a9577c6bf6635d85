/*
 * On each toggle of the GPS setting, logs the state through StatUtil and saves it with
 * Gl.saveGpsSwitchState. Unlike the animation switch, there is no device check and no dialog.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.CompoundButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class GpsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherSettingActivity activity;

    GpsSwitchListener(WeatherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        StatUtil.eventBothWithValue(STAT_TAG.set_gps, Util.booleanToString(isChecked));
        Gl.saveGpsSwitchState(isChecked);
    }

}
