/*
 * Reacts to the auto-share switch by passing its new checked state to Gl.setEnableAutoShare, then
 * calling AutoShareService.applySetting, then enabling or disabling the owning activity's blog
 * switch to match that same state.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.CompoundButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.service.AutoShareService;

class AutoShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AutoShareSettingActivity activity;

    AutoShareCheckedListener(AutoShareSettingActivity autoshareActivity) {
        activity = autoshareActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean flag) {
        Gl.setEnableAutoShare(flag);
        AutoShareService.applySetting();
        activity.setBlogSwitchEnabled(flag);
    }
}
