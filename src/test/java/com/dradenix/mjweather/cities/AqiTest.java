package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.activity.main.AqiSortActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W11: the AQI screen shows the city's index the weather page shows; the national ranking lists the city. */
@RunWith(RobolectricTestRunner.class)
public class AqiTest {

    @Test
    public void aqiScreenShowsTheCitysIndex() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(39, "上海");
        AqiActivity activity = TestSupport.launch(AqiActivity.class);
        String index = String.valueOf(city.mPMInfo.mQualityIndex);
        assertTrue(index, TestSupport.waitFor(() -> TestSupport.showsText(activity, index), 5000));
        assertTrue(TestSupport.showsText(activity, city.mPMInfo.mQualityLeavel));
    }

    @Test
    public void rankingListsTheCity() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqiSortActivity.class);
        intent.putExtra("mcityid", 39);
        AqiSortActivity activity = TestSupport.launch(AqiSortActivity.class, intent);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, "上海"), 5000));
    }
}
