/*
 * Saves 上海 as id 39 on a fresh start, scrolls the main screen to the AQI chip and taps it. It
 * checks that AqiActivity shows the saved quality index and level. It then follows the ranking row
 * to AqiSortActivity, which must show 上海 within 5 s.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.activity.main.AqiSortActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather page's AQI chip opens the city's air quality; its ranking row opens the national ranking, which lists the city. */
@RunWith(RobolectricTestRunner.class)
public class AqiTest {

    @Test
    public void aqiChipShowsTheCitysIndexAndItsRanking() {
        MainScreen.freshStart();
        CityWeatherInfo city = MainScreen.saveCity(39, "上海");
        MainActivity main = MainScreen.open();
        TestSupport.tap(MainScreen.scrollTo(main, R.id.cityview_pm));
        Intent open = TestSupport.nextStarted(main, 2000);
        assertEquals(AqiActivity.class.getName(), open.getComponent().getClassName());
        AqiActivity activity = TestSupport.launch(AqiActivity.class, open);
        // The index is compared as text, and the same string is the assert message, so a failure
        // shows the expected value.
        String index = String.valueOf(city.mPMInfo.mQualityIndex);
        assertTrue(index, TestSupport.waitFor(() -> TestSupport.showsText(activity, index), 5000));
        // The level text comes from the same saved PM info as the index and must be on screen as
        // well.
        assertTrue(TestSupport.showsText(activity, city.mPMInfo.mQualityLeavel));

        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(activity, R.id.ll_aqi_sort_rank_tv);
        Intent ranking = TestSupport.nextStarted(activity, 2000);
        assertEquals(AqiSortActivity.class.getName(), ranking.getComponent().getClassName());
        AqiSortActivity sort = TestSupport.launch(AqiSortActivity.class, ranking);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(sort, "上海"), 5000));
    }
}
