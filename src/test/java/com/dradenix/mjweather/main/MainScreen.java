package com.dradenix.mjweather.main;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** What the tests of the start and the weather screen share. */
final class MainScreen {

    private MainScreen() {
    }

    /**
     * Starts the stub server and gives each test a process as after an install: no city in memory.
     * Frames run as the clock moves, so the endless animations of the weather page don't hold the looper.
     */
    static void freshStart() {
        TestSupport.server();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WeatherData.getAllCityWeathers().clear();
        Gl.saveCurrentCityIndex(0);
    }

    /** A city saved as the add-city screen saves it, its weather still to be fetched. */
    static CityWeatherInfo saveCity(int id, String name) {
        CityWeatherInfo city = new CityWeatherInfo();
        city.Clean();
        city.m_cityID = id;
        city.mCityName = name;
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        WeatherData.addCityWeather(city);
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(WeatherData.getCityCount() - 1);
        return city;
    }
}
