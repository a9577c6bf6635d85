/*
 * Logs and saves the settings screen's animation switch on each toggle. Turning it off, or on for
 * a normal device, saves the state through Gl at once. Turning it on for a low-end device hands
 * the switch to showSwitchConfirmDialog and saves nothing here. Every toggle then flags
 * mIsClickAnima for the main screen, but only while MainActivity.instance exists.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.CompoundButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class AnimationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherSettingActivity activity;

    AnimationSwitchListener(WeatherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        StatUtil.eventBothWithValue(STAT_TAG.set_animation, isChecked ? "1" : "0");
        if (isChecked) {
            // On a low-end device this branch calls no save of its own; the dialog gets the string
            // resource, the live switch view and the "Animation" tag.
            if (Util.isLowEndDevice()) {
                activity.dialogManager.showSwitchConfirmDialog(R.string.is_low_series_anim, true, activity.animationSwitch, "Animation");
            } else {
                Gl.saveAnimSwitchState(true);
            }
        } else {
            Gl.saveAnimSwitchState(false);
        }
        if (MainActivity.instance != null) {
            MainActivity.mIsClickAnima = true;
        }
    }

}
