package com.dradenix.mjweather.activity.searchweather;

/**
 * Posted by the search result page when the searched city is already saved: the weather tab
 * turns to that city's page.
 */
public class ShowSearchCityDetailEvent {
    public int cityIndex;
    public int cityId;
    public String cityName;

    public ShowSearchCityDetailEvent(int cityIndex, int cityId, String cityName) {
        this.cityIndex = cityIndex;
        this.cityId = cityId;
        this.cityName = cityName;
    }
}
