package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.WeatherAlertActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W10: the alert screen shows the alerts the weather server issued for the current city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertTest {

    /** Seeded cities (stubs/server/data/cities.json); the server's alerts follow each city's forecast. */
    private static final int[] CITIES = {2, 39, 40, 41, 886, 888, 889, 1011, 1012, 1019, 1020, 1100, 1110, 1120, 1130, 1140,
            1150, 1151, 1160, 1161, 1170, 1180, 1190, 1200, 1210, 1220, 1230, 1231, 1240, 1260, 1290, 1300, 1310, 1311, 1340,
            1350, 1360, 1370, 1380, 1390, 1400, 1410};

    @Test
    public void showsTheIssuedAlerts() {
        CityWeatherInfo withAlert = null;
        for (int id : CITIES) {
            CityFixture.noCities();
            CityWeatherInfo city = CityFixture.cityWithWeather(id, String.valueOf(id));
            if (!city.mWeatherAlertInfoList.isEmpty()) {
                withAlert = city;
                break;
            }
        }
        assertNotNull("a city with an alert today", withAlert);
        WeatherAlertActivity activity = TestSupport.launch(WeatherAlertActivity.class);
        for (Object o : withAlert.mWeatherAlertInfoList) {
            WeatherAlertInfo alert = (WeatherAlertInfo) o;
            assertTrue(alert.mAlertDescription, TestSupport.waitFor(() -> TestSupport.showsText(activity, alert.mAlertDescription), 3000));
            assertTrue(TestSupport.showsText(activity, alert.mAlertDetailInfo));
        }
    }
}
