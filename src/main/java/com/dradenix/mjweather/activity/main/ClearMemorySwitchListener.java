/*
 * Passes the clear-memory switch state straight to Gl.setClearMemorySwitch on each toggle, with no
 * stat event and no confirmation step.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.CompoundButton;

import com.dradenix.mjweather.Gl;

class ClearMemorySwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherSettingActivity activity;

    ClearMemorySwitchListener(WeatherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Gl.setClearMemorySwitch(isChecked);
    }
}
