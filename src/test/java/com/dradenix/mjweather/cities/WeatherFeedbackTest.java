/*
 * Simulates a GPS fix in Hong Kong, saves the located city with id -99 and the location string,
 * and opens its weather page. It taps the correction entry, checks that the started intent names
 * WeatherFeedbackActivity, picks the snow icon and publishes. It then runs one update directly and
 * expects the city's current description to be the snow string.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.shorttime.WeatherFeedbackActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.main.MainScreen;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.shorttime.WeatherIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where no short-time forecast is offered, the located city's weather page shows the correction entry; a
 * correction sent from its screen becomes the city's current weather at the next update.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherFeedbackTest {

    @Test
    public void correctionSentFromTheWeatherPageReachesTheNextUpdate() {
        // the device's position: Hong Kong, where the server offers no short-time forecast
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location permission is granted first, then the GPS provider is enabled and the fix is
        // simulated before the page opens.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.32);
        here.setLongitude(114.17);
        // The fix carries the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        MainScreen.freshStart();
        // Saved after freshStart.
        MainScreen.saveCity(-99, RuntimeEnvironment.getApplication().getString(R.string.location));
        MainActivity main = MainScreen.open();

        // scrollTo returns null when the entry is not shown, which the assertion reports.
        View entry = MainScreen.scrollTo(main, R.id.btn_weather_feedback_enter);
        assertNotNull("correction entry seen", entry);
        TestSupport.tap(entry);
        Intent open = TestSupport.nextStarted(main, 2000);
        assertEquals(WeatherFeedbackActivity.class.getName(), open.getComponent().getClassName());
        WeatherFeedbackActivity activity = TestSupport.launch(WeatherFeedbackActivity.class, open);
        TestSupport.waitFor(() -> false, 1100);
        String snow = activity.getString(R.string.weather_str_snow);
        // findText returns the label; the tap target is found from there.
        View icon = TestSupport.findText(activity.getWindow().getDecorView(), snow);
        assertNotNull(icon);
        // Climbs from the label up its parents to the first WeatherIconView, the view that
        // receives the tap.
        while (!(icon instanceof WeatherIconView)) {
            icon = (View) icon.getParent();
        }
        TestSupport.tap(icon);
        TestSupport.waitFor(() -> false, 1100);
        // Publishing comes after the pause, so the chosen icon is in place when the correction is
        // sent.
        TestSupport.tap(activity, R.id.btn_weather_feedback_publish);
        // Gives up to 2 s for the sending to finish; the condition never holds.
        TestSupport.waitFor(() -> false, 2000);

        // the next update, as the auto update or a pull would run it
        assertEquals(0, WeatherUpdater.create().fetchCityWeather(0).code);
        CityWeatherInfo city = WeatherData.getCityInfo(0);
        // After the update the city has the id 1390.
        assertEquals(1390, city.getCityID());
        // The snow correction sent above has become the current description.
        assertEquals(snow, city.mWeatherMainInfo.mWeatherDescription);
    }
}
