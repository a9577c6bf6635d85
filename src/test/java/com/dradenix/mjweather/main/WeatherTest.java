/*
 * Drives the main weather screen under Robolectric, starting each test from MainScreen.freshStart
 * and a city saved with MainScreen.saveCity before MainScreen.open. The first test waits until the
 * fetched description, city name and AQI appear, then compares the temperature, tomorrow's row,
 * the 24-hour and 15-day views and the saved file with the returned CityWeatherInfo. It then
 * restarts by clearing WeatherData's city list and rerunning the application's onCreate, expecting
 * the city read back with its old timestamp. The second test checks the car-limit cell and that
 * tapping the dress index starts BrowserActivity with the index page.
 */
package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Each saved city's weather is fetched from the weather server, shown (current conditions, tomorrow, the 24-hour
 * and 15-day graphs a swipe below), saved, and shown again after a restart. The life-index panel below them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state freshStart sets up.
        MainScreen.freshStart();
    }

    @Test
    public void savedCityWeatherIsFetchedShownAndKeptOverARestart() {
        // The values compared below are all read from this returned CityWeatherInfo.
        CityWeatherInfo city = MainScreen.saveCity(2, "北京");
        MainActivity activity = MainScreen.open();
        String desc = city.mWeatherMainInfo.mWeatherDescription;
        String aqi = String.valueOf(city.mPMInfo.mQualityIndex);
        // waitFor polls for up to 5000 ms, and passes only once all three texts show at the same
        // time.
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, desc)
                && TestSupport.showsText(activity, "北京") && TestSupport.showsText(activity, aqi), 5000));
        // the current temperature, in digit pictures that tell their value
        View temperature = TestSupport.findSeen(activity, R.id.temp_layout);
        assertNotNull(temperature);
        // The digits are checked as a prefix, so the content description may carry more text after
        // the temperature.
        String now = UNIT_TEMP.getValueStringByCurrentUnitTemp(city.mWeatherMainInfo.mCurrentTemperature, false);
        assertTrue(temperature.getContentDescription().toString().startsWith(now));
        // tomorrow's row below them
        WeatherTrendInfo tomorrow = city.mWeatherTrendInfoList.get(indexOfToday(city) + 1);
        TextView tomorrowRange = (TextView) MainScreen.scrollTo(activity, R.id.weather_tomorrow_temp_interval);
        assertNotNull(tomorrowRange);
        // Both ends are cut to int before joining, so a high of 5.7 and a low of -3.2 must read "5
        // /-3".
        assertTrue(tomorrowRange.getText().toString().startsWith((int) tomorrow.mHighTemperature + " /" + (int) tomorrow.mLowTemperature));

        // a swipe up shows the 24-hour curve, one column an hour, then the 15-day strip with each day's wind
        View hours = MainScreen.scrollTo(activity, R.id.hour_24_forecast_view);
        assertNotNull("24-hour curve seen", hours);
        // Needs the width to be at least six times the height (24 columns a quarter of the height
        // wide); a 200-pixel-high view must be at least 1200 wide.
        assertTrue(hours.getWidth() >= 24 * hours.getHeight() / 4);
        View days = MainScreen.scrollTo(activity, R.id.weather_forecast_view);
        assertNotNull("15-day trend seen", days);
        // Wider than the whole window, so the 15-day strip only fits by scrolling sideways.
        assertTrue(days.getWidth() > activity.getWindow().getDecorView().getWidth());
        assertNotNull(MainScreen.scrollTo(activity, R.id.tv_wind_level));
        // The weather of the city with ID 2 must have been written to weather_2.ser in the app's
        // files directory.
        assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "weather_2.ser").exists());

        // a restart: the city list and its weather are read back, nothing is fetched for fresh data
        long updated = city.mLastUpdateTimeStamp;
        activity.finish();
        // Emptying the in-memory list first means the city found at index 0 afterwards can only
        // come from what onCreate reads back.
        WeatherData.getAllCityWeathers().clear();
        ((Gl) RuntimeEnvironment.getApplication()).onCreate();
        CityWeatherInfo restored = WeatherData.getCityInfo(0);
        assertEquals(2, restored.m_cityID);
        assertEquals(CityWeatherInfo.ShowType.ST_OK, restored.mShowType);
        MainActivity again = TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(again, desc), 5000));
        // An unchanged timestamp shows the restarted screen used the saved weather instead of
        // fetching it again.
        assertEquals(updated, WeatherData.getCityInfo(0).mLastUpdateTimeStamp);
    }

    @Test
    public void indexPanelShowsEachIndexAndTheCarLimitAndOpensAnIndexPage() {
        MainScreen.saveCity(2, "北京");
        MainActivity activity = MainScreen.open();
        // Beijing's car limit: the pairs of last digits by weekday, none at the weekend
        int weekday = LocalDate.now(ZoneId.of("Asia/Shanghai")).getDayOfWeek().getValue();
        String[] pairs = {"1和6", "2和7", "3和8", "4和9", "5和0"};
        String limit = weekday <= 5 ? pairs[weekday - 1] : activity.getString(R.string.no_limit_number);
        TextView limitCell = (TextView) MainScreen.scrollTo(activity, R.id.tv_limit_number);
        assertNotNull("car-limit cell seen", limitCell);
        assertEquals(limit, limitCell.getText().toString());
        TextView dress = TestSupport.findText(activity.getWindow().getDecorView(), "穿衣");
        assertNotNull(dress);
        // Drains every start recorded so far, so nextStarted below returns the screen the tap
        // opens.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start opened before
        }
        TestSupport.tap(dress);
        Intent page = TestSupport.nextStarted(activity, 2000);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("穿衣", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("target_url").contains("/index/dress"));

        // the feed cards follow the panel
        assertNotNull("feed card seen", MainScreen.scrollTo(activity, R.id.iv_banner));
    }

    /**
     * Formats today as yyyy/MM/dd in the city's own time zone and looks for the trend entry with
     * that mDate; the last match wins, and no match returns 0.
     */
    private static int indexOfToday(CityWeatherInfo city) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.getDefault());
        format.setTimeZone(java.util.TimeZone.getTimeZone(city.mWeatherMainInfo.mTimezone));
        String today = format.format(new java.util.Date());
        int index = 0;
        for (int i = 0; i < city.mWeatherTrendInfoList.size(); i++) {
            if (today.equals(city.mWeatherTrendInfoList.get(i).mDate)) {
                index = i;
            }
        }
        return index;
    }
}
