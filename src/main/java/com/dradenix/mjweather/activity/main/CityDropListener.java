/*
 * Moves a city when its row is dragged and dropped. The city is removed at the mapped source index
 * and put back at the mapped target, then setAllCityInfos rebuilds the city info and the adapter
 * is refreshed.
 */
package com.dradenix.mjweather.activity.main;

import com.mobeta.android.dslv.DragSortListView;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

//descriptive: DSListView drop listener

class CityDropListener implements DragSortListView.DropListener {
    final CityManageActivity activity;

    CityDropListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // Both positions must be below the city count, and a drop onto the same row changes
        // nothing. Example: from 0 to 2 removes the city at toCityIndex(0) and inserts it at
        // toCityIndex(2).
        if (from < activity.cityInfos.size() && to < activity.cityInfos.size()) {
            if (from != to) {
                CityWeatherInfo item = (CityWeatherInfo) activity.allCityWeathers.remove(activity.adapter.toCityIndex(from));
                activity.allCityWeathers.add(activity.adapter.toCityIndex(to), item);
                activity.setAllCityInfos();
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
