package com.dradenix.mjweather.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** What the tests of the start and the weather screen share. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Starts the stub server and gives each test a process as after an install: no city in memory.
     * Frames run as the clock moves, so the endless animations of the weather page don't hold the looper.
     */
    public static void freshStart() {
        TestSupport.server();
        TestSupport.forgetEventBus();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WeatherData.getAllCityWeathers().clear();
        Gl.saveCurrentCityIndex(0);
    }

    /** The main screen after a start with saved cities, once the current city's weather is fetched. */
    public static MainActivity open() {
        MainActivity activity = TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        CityWeatherInfo city = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        TestSupport.waitFor(() -> city.mShowType == CityWeatherInfo.ShowType.ST_OK, 15000);
        // the page is redrawn with the fetched weather and its graphs are built
        TestSupport.waitFor(() -> false, 1500);
        return activity;
    }

    /** Swipes the page up as a user does until the view of this id is seen, and lets the list come to rest. */
    public static View scrollTo(Activity activity, int id) {
        View view = TestSupport.scrollTo(activity, id);
        TestSupport.waitFor(() -> false, 1000);
        return view == null ? null : TestSupport.findSeen(activity, id);
    }

    /** The settings hub, reached from the Me tab's settings row as a user does (past the tab's first-visit guide). */
    public static WeatherSettingActivity openSettings(MainActivity main) {
        TestSupport.tap(main, R.id.radio3);
        TestSupport.waitFor(() -> false, 1100);
        View guide = TestSupport.findSeen(main, R.id.iv_user_guide_know);
        if (guide != null) {
            TestSupport.tap(guide);
        }
        TestSupport.tap(scrollTo(main, R.id.ll_owner_home_pager_setting));
        WeatherSettingActivity settings = TestSupport.launch(WeatherSettingActivity.class, TestSupport.nextStarted(main, 2000));
        TestSupport.waitFor(() -> false, 1100);
        return settings;
    }

    /** A city saved as the add-city screen saves it, its weather still to be fetched. */
    public static CityWeatherInfo saveCity(int id, String name) {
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
