package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.TodayDetailActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W7: today's detail shows the current conditions the weather server sent for the current city. */
@RunWith(RobolectricTestRunner.class)
public class TodayDetailTest {

    @Test
    public void showsCurrentConditionsOfCurrentCity() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(2, "北京");
        TodayDetailActivity activity = TestSupport.launch(TodayDetailActivity.class);
        assertTrue(city.mWeatherMainInfo.mWeatherDescription, TestSupport.waitFor(
                () -> TestSupport.showsText(activity, city.mWeatherMainInfo.mWeatherDescription), 3000));
        assertTrue(TestSupport.showsText(activity, city.mWeatherMainInfo.mAirPressure + " hPa"));
        assertTrue(TestSupport.showsText(activity, (int) city.mWeatherMainInfo.mHumidity + "%"));
    }
}
