/*
 * Debounces taps on a city row with Util.canClick(), then hands that row's city to the owning
 * fragment's listener through onCitySelected with the flag true.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.util.Util;

class CityItemClickListener implements View.OnClickListener {

    final SearchWeatherCityFragment.CityAdapter adapter;

    final CitySearchResultData city;

    CityItemClickListener(SearchWeatherCityFragment.CityAdapter adapter, CitySearchResultData city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        // 处理点击事件
        if (Util.canClick()) {
            adapter.fragment.listener.onCitySelected(city, true);
        }
    }
}
