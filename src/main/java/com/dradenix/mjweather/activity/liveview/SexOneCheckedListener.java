/*
 * When its box becomes checked, records the sex-choice event with value "1" and unchecks
 * FillInfoActivity's female box, so the two boxes act as one choice; unchecking does nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.CompoundButton;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

class SexOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FillInfoActivity activity;

    SexOneCheckedListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_sex_click, "1");
            activity.femaleCheckBox.setChecked(false);
        }
    }
}
