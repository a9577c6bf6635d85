/*
 * When its box becomes checked, records the sex-choice event with value "2" and unchecks
 * FillInfoActivity's male box, so the two boxes act as one choice; unchecking does nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.CompoundButton;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

class SexTwoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FillInfoActivity activity;

    SexTwoCheckedListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_sex_click, "2");
            activity.maleCheckBox.setChecked(false);
        }
    }
}
