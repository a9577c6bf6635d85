/*
 * Sets the activity's temperature unit to centigrade or Fahrenheit from the checked radio button
 * and logs the choice as a set_unit_click stat event.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.RadioGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.util.StatUtil;

class TempUnitCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final ChangeUnitActivity activity;

    TempUnitCheckedListener(ChangeUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves tempUnit as it was, and that value is still logged.
        if (checkedId == R.id.unit_rg_temp_centigrade) {
            activity.tempUnit = UNIT_TEMP.CENTIGRADE;
        } else if (checkedId == R.id.unit_rg_temp_f) {
            activity.tempUnit = UNIT_TEMP.FAHENHEIT;
        }
        StatUtil.eventBothWithValue(STAT_TAG.set_unit_click, "" + String.valueOf(activity.tempUnit));
    }
}
