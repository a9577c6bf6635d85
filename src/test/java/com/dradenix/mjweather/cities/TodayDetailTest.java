/*
 * Taps the weather page's detail link for one saved city, id 2, checks that the started intent
 * names TodayDetailActivity, launches it, and expects the weather description, air pressure and
 * humidity held in the saved city's main info to be shown.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.TodayDetailActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather page's detail link opens today's detail with the current conditions the weather server sent. */
@RunWith(RobolectricTestRunner.class)
public class TodayDetailTest {

    @Test
    public void detailLinkShowsTheCurrentConditions() {
        MainScreen.freshStart();
        CityWeatherInfo city = MainScreen.saveCity(2, "北京");
        MainActivity main = MainScreen.open();
        // scrollTo returns the detail link, which is then tapped.
        TestSupport.tap(MainScreen.scrollTo(main, R.id.weather_now_high_light));
        Intent detail = TestSupport.nextStarted(main, 2000);
        assertEquals(TodayDetailActivity.class.getName(), detail.getComponent().getClassName());
        TodayDetailActivity activity = TestSupport.launch(TodayDetailActivity.class, detail);
        // Only this check waits; once the description appears, the pressure and humidity are
        // checked at once.
        assertTrue(city.mWeatherMainInfo.mWeatherDescription, TestSupport.waitFor(
                () -> TestSupport.showsText(activity, city.mWeatherMainInfo.mWeatherDescription), 3000));
        // Expected as the stored pressure followed by " hPa".
        assertTrue(TestSupport.showsText(activity, city.mWeatherMainInfo.mAirPressure + " hPa"));
        // The int cast drops any fractional part of the humidity before "%" is added, so 65.7
        // would be looked for as "65%".
        assertTrue(TestSupport.showsText(activity, (int) city.mWeatherMainInfo.mHumidity + "%"));
    }
}
