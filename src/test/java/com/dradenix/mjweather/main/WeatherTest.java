package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** W2: each saved city's weather is fetched from the weather server, shown, saved, and shown again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() {
        MainScreen.freshStart();
    }

    @Test
    public void savedCityWeatherIsFetchedShownAndKeptOverARestart() {
        CityWeatherInfo city = MainScreen.saveCity(2, "北京");
        MainActivity activity = TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(TestSupport.waitFor(() -> city.mShowType == CityWeatherInfo.ShowType.ST_OK, 15000));
        String desc = city.mWeatherMainInfo.mWeatherDescription;
        assertTrue(desc.length() > 0);
        assertTrue(city.mWeatherDayDetailInfoList.size() >= 15);
        assertTrue(city.m24HourForecastList.size() >= 24);
        assertTrue(city.mWeatherIndexInfoList.size() > 0);
        String aqi = String.valueOf(city.mPMInfo.mQualityIndex);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, desc)
                && TestSupport.showsText(activity, "北京") && TestSupport.showsText(activity, aqi), 5000));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "weather_2.ser").exists());

        // a restart: the city list and its weather are read back, nothing is fetched for fresh data
        long updated = city.mLastUpdateTimeStamp;
        activity.finish();
        WeatherData.getAllCityWeathers().clear();
        ((Gl) RuntimeEnvironment.getApplication()).onCreate();
        CityWeatherInfo restored = WeatherData.getCityInfo(0);
        assertEquals(2, restored.m_cityID);
        assertEquals(CityWeatherInfo.ShowType.ST_OK, restored.mShowType);
        assertEquals(updated, restored.mLastUpdateTimeStamp);
        assertEquals(desc, restored.mWeatherMainInfo.mWeatherDescription);
        MainActivity again = TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(again, desc), 5000));
        assertEquals(updated, WeatherData.getCityInfo(0).mLastUpdateTimeStamp);
    }
}
