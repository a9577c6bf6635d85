package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Saved cities with weather, set up as the add-city screen adds them and the weather page refreshes them. */
final class CityFixture {

    private CityFixture() {
    }

    /**
     * Forgets the cities a previous test left in the app's static store. Frames run as the clock
     * moves, so the endless animations (pull-to-refresh headers, weather scenes) don't hold the looper.
     */
    static void noCities() {
        TestSupport.server();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WeatherData.getAllCityWeathers().clear();
    }

    /** Adds the city as AddCityFragment.addCity does, then runs the app's WeatherUpdater for it against the stub server. */
    static CityWeatherInfo cityWithWeather(int cityId, String name) {
        int index = WeatherData.getCityCount();
        CityWeatherInfo city = new CityWeatherInfo();
        WeatherData.addCityWeather(city);
        city.Clean();
        city.m_cityID = cityId;
        city.mCityName = name;
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(index);
        WeatherUpdater.Result result = WeatherUpdater.create().fetchCityWeather(index);
        assertEquals("weather update of " + name + ": " + result.message, 0, result.code);
        return WeatherData.getCityInfo(index);
    }
}
