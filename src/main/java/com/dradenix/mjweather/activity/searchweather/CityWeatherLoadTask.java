/*
 * Fetches weather for one searched city id and stores it on the fragment. It then posts a success
 * or failure message to the fragment's handler.
 */
package com.dradenix.mjweather.activity.searchweather;

import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

class CityWeatherLoadTask implements Runnable {

    final SearchWeatherResultFragment fragment;
    final CitySearchResultData cityData;

    CityWeatherLoadTask(SearchWeatherResultFragment f, CitySearchResultData c) {
        fragment = f;
        cityData = c;
    }

    @Override
    public void run() {
        WeatherUpdater.CityWeatherInfoResult result = WeatherUpdater.create().requestWeather(cityData.id);
        // This is assigned even when null, so a failed request also clears any earlier weather.
        fragment.currentCityWeather = result.info;
        if (fragment.currentCityWeather != null) {
            // Today's index is found before the success message is sent, so the handler already
            // sees it.
            fragment.findTodayIndex(fragment.currentCityWeather);
            fragment.handler.sendEmptyMessage(SearchWeatherResultFragment.MESSAGE_WHAT_SUCCESS_WEATHER);
        } else {
            fragment.handler.sendEmptyMessage(SearchWeatherResultFragment.MESSAGE_WHAT_FAILED_CITY_WEATHER);
        }
    }

}
