/*
 * Maps the checked pressure radio button to a UNIT_PRESSURE value on the activity and reports the
 * selection as a set_unit_click stat event.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.RadioGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.util.StatUtil;

class PressureUnitCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final ChangeUnitActivity activity;

    PressureUnitCheckedListener(ChangeUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the four buttons leaves pressureUnit unchanged, and that
        // value is still reported.
        if(checkedId == R.id.unit_rg_pressure_hPa){
            activity.pressureUnit = UNIT_PRESSURE.HECTOPASCAL;
        }else if(checkedId == R.id.unit_rg_pressure_mmHg){
            activity.pressureUnit = UNIT_PRESSURE.MILLIMETERS_OF_MERCURY;
        }else if(checkedId == R.id.unit_rg_pressure_inHg){
            activity.pressureUnit = UNIT_PRESSURE.INCHES_OF_MERCURY;
        }else if(checkedId == R.id.unit_rg_pressure_mbar){
            activity.pressureUnit = UNIT_PRESSURE.MILLIBAR;
        }
        // The value is sent through String.valueOf, so an unset unit is sent as "null".
        StatUtil.eventBothWithValue(STAT_TAG.set_unit_click, ""+String.valueOf(activity.pressureUnit));
    }
}
