/*
 * Maps the checked wind radio button to one of six UNIT_SPEED values on the activity and records
 * the selection as a set_unit_click stat event through StatUtil.
 */
package com.dradenix.mjweather.activity.settings;

import android.widget.RadioGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.util.StatUtil;

class WindUnitCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final ChangeUnitActivity activity;

    WindUnitCheckedListener(ChangeUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The chain tests the Beaufort, km, mile, meter, kt and hk buttons in turn; an unmatched
        // id keeps the previous speedUnit, which is still logged.
        if(checkedId == R.id.unit_rg_wind_beau){
            activity.speedUnit = UNIT_SPEED.BEAUFORT_SCALE;
        }else if(checkedId == R.id.unit_rg_wind_km){
            activity.speedUnit = UNIT_SPEED.KILOMETERS_PER_HOUR;
        }else if(checkedId == R.id.unit_rg_wind_mile){
            activity.speedUnit = UNIT_SPEED.MILES_PER_HOUR;
        }else if (checkedId == R.id.unit_rg_wind_meter) {
            activity.speedUnit = UNIT_SPEED.METERS_PER_SECOND;
        } else if (checkedId == R.id.unit_rg_wind_kt) {
            activity.speedUnit = UNIT_SPEED.KNOT;
        } else if (checkedId == R.id.unit_rg_wind_hk){
            activity.speedUnit = UNIT_SPEED.DESCRIP_HK;
        }
        // String.valueOf sends "null" if speedUnit was never set.
        StatUtil.eventBothWithValue(STAT_TAG.set_unit_click, ""+String.valueOf(activity.speedUnit));
    }
}
