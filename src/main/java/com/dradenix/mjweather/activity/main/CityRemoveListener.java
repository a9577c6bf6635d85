/*
 * Records a city marked for removal in the drag-sort list. If a row tag is set and the position is
 * valid, it logs a delete event with the position counted from 1 and adds the position to
 * selectedPositions.
 */
package com.dradenix.mjweather.activity.main;

import com.mobeta.android.dslv.DragSortListView;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

//descriptive: DSListView remove listener

class CityRemoveListener implements DragSortListView.RemoveListener {
    final CityManageActivity activity;

    CityRemoveListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        if (activity.currentTag != null){
            if (which < activity.cityInfos.size()) {
                EventManager.getInstance().logEventWithParams(
                        EVENT_TAG.CITY_DELETE,
                        (which + 1) + "");
                activity.selectedPositions.add(which);
                // Once selectedPositions holds as many entries as there are cities, addCityClick
                // is called. For example, this happens on the third removal when there are three
                // cities.
                if (activity.selectedPositions.size() == activity.cityInfos.size()) {
                    activity.addCityClick();
                }
            }
        }
    }
}
