/*
 * In normal mode, tapping a city row selects that city. In multi-select mode, any tap only leaves
 * selection mode.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.widget.AdapterView;

//descriptive: city item click listener

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityManageActivity activity;

    CityItemClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!activity.mMultiMode) {
            // Positions at or past the city count are ignored.
            if (position < activity.cityInfos.size()) {
                activity.selectCity(position);
            }
        } else {
            activity.clearSelectMode();
        }
    }
}
