/*
 * Handles the add-or-show button on a searched city's result page. A found index saves that city
 * and opens its detail; otherwise the city is appended as a new city. Either success path finishes
 * the activity and reports the click event.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class AddOrShowCityClickListener implements View.OnClickListener {

    final SearchWeatherResultFragment fragment;

    AddOrShowCityClickListener(SearchWeatherResultFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        // Zero or above takes the show path; a negative index takes the add path.
        int index = fragment.findCityIndex();
        if (index >= 0) {
            fragment.saveCityAndShowDetail(index);
            fragment.getActivity().finish();
            // 统计
            fragment.reportEvent(EVENT_TAG.WEATHER_SEARCH_ADDCITY_CLICK, 1);
        } else {
            // A list of exactly nine cities blocks the add and shows a toast. Otherwise the new
            // city goes at index equal to the current size, e.g. size 4 puts it at index 4.
            if (fragment.cityWeatherInfos.size() != 9) {
                fragment.addCity(fragment.cityWeatherInfos.size(), fragment.currentCity.id, fragment.currentCity.name);
                fragment.getActivity().finish();
                // 统计
                fragment.reportEvent(EVENT_TAG.WEATHER_SEARCH_ADDCITY_CLICK, 0);
                // 统计
                fragment.reportEvent(EVENT_TAG.ADD_CITY, 5);
            } else {
                ToastUtil.showToastResShort(fragment.getActivity().getApplicationContext(), R.string.add_city_over_9);
            }
        }
    }

}
