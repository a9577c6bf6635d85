/*
 * Searches the seeded cities for one whose fetched weather carries an alert, then opens the
 * weather page with that city alone saved. It taps the alert chip, checks that the started intent
 * names WeatherAlertActivity and launches it. Each alert's description and detail text must appear
 * on the alerts screen.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WeatherAlertActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather page's alert chip opens the alerts the weather server issued for the city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertTest {

    /** Seeded cities (stubs/server/data/cities.json); the server's alerts follow each city's forecast. */
    private static final int[] CITIES = {2, 39, 40, 41, 886, 888, 889, 1011, 1012, 1019, 1020, 1100, 1110, 1120, 1130, 1140,
            1150, 1151, 1160, 1161, 1170, 1180, 1190, 1200, 1210, 1220, 1230, 1231, 1240, 1260, 1290, 1300, 1310, 1311, 1340,
            1350, 1360, 1370, 1380, 1390, 1400, 1410};

    /**
     * Fails on the assertion below if no seeded city has an alert.
     */
    @Test
    public void alertChipOpensTheIssuedAlerts() {
        CityWeatherInfo withAlert = null;
        // Cities are tried in the order of CITIES, and the first one with an alert ends the loop.
        for (int id : CITIES) {
            // Clearing first makes cityWithWeather add the city at index 0, so the winning city is
            // the only saved one when the page opens.
            CityFixture.noCities();
            CityWeatherInfo city = CityFixture.cityWithWeather(id, String.valueOf(id));
            if (!city.mWeatherAlertInfoList.isEmpty()) {
                withAlert = city;
                break;
            }
        }
        // Null only when the loop ran through every id without a break.
        assertNotNull("a city with an alert today", withAlert);
        MainActivity main = MainScreen.open();
        assertNotNull("alert chip seen", MainScreen.scrollTo(main, R.id.cityview_alert));
        TestSupport.tap(main, R.id.cityview_alert);
        Intent open = TestSupport.nextStarted(main, 2000);
        assertEquals(WeatherAlertActivity.class.getName(), open.getComponent().getClassName());
        WeatherAlertActivity activity = TestSupport.launch(WeatherAlertActivity.class, open);
        // The elements are read as Object and cast, so each one must be a WeatherAlertInfo.
        for (Object o : withAlert.mWeatherAlertInfoList) {
            WeatherAlertInfo alert = (WeatherAlertInfo) o;
            // Only the first check of each alert waits, giving the screen up to 3 s to show it.
            assertTrue(alert.mAlertDescription, TestSupport.waitFor(() -> TestSupport.showsText(activity, alert.mAlertDescription), 3000));
            assertTrue(TestSupport.showsText(activity, alert.mAlertDetailInfo));
        }
    }
}
