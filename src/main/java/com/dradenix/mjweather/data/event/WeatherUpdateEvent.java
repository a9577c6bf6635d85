/*
 * Wraps one final WeatherUpdater.Result, fixed at construction and exposed through getResult with
 * no setter.
 */
package com.dradenix.mjweather.data.event;

import com.dradenix.mjweather.util.weather.WeatherUpdater;

public class WeatherUpdateEvent {

    private final WeatherUpdater.Result result;

    public WeatherUpdater.Result getResult() {
        return result;
    }

    public WeatherUpdateEvent(WeatherUpdater.Result result) {
        this.result = result;
    }
}
