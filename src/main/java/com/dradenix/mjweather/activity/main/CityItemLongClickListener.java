/*
 * A long press on a city row logs a hold statistic and turns on edit mode, unless multi-select
 * mode is already active.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

//descriptive: city item long click listener

class CityItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CityManageActivity activity;

    CityItemLongClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        StatUtil.eventBoth(STAT_TAG.city_hold);
        if (!activity.mMultiMode) {
            activity.toggleEditMode();
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
