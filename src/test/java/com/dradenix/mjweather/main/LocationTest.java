/*
 * Sets up a granted location permission, an enabled GPS provider and a fix before launching the
 * app. The splash then routes to AddCityFirstRunActivity, which locates the user on its own. The
 * test waits until exactly one city is saved with its weather fetched. It checks the city's ids
 * and name, and that the screen moves on to the tutorial. MainScreen.freshStart clears the saved
 * cities first, which makes the splash treat this as a first run.
 */
package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On the first run the add-city screen locates the user, asks the server which city that is, and fetches its weather. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() {
        MainScreen.freshStart();
    }

    @Test
    public void firstRunLocatesTheUserAndShowsThatCitysWeather() {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse permissions are granted, and the fix is queued, before any activity
        // starts, because the add-city screen starts locating when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.24);
        fix.setLongitude(121.49);
        fix.setAccuracy(20);
        // The fix is stamped with the current time, so it is not older than the moment the screen
        // asks for it.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        // the first start: the launcher opens the add-city screen, which locates the user by itself
        CSplashScreen splash = TestSupport.launch(CSplashScreen.class);
        Intent intent = TestSupport.nextStarted(splash, 3000);
        assertEquals(AddCityFirstRunActivity.class.getName(), intent.getComponent().getClassName());
        AddCityFirstRunActivity activity = TestSupport.launch(AddCityFirstRunActivity.class, intent);

        CityWeatherInfo[] city = new CityWeatherInfo[1];
        // Up to 20 s; the && stops getCityInfo(0) from being called before a city exists, and the
        // array keeps the city for the checks below.
        assertTrue(TestSupport.waitFor(() -> WeatherData.getCityCount() == 1
                && (city[0] = WeatherData.getCityInfo(0)).mShowType == CityWeatherInfo.ShowType.ST_OK, 20000));
        // The stored m_cityID stays -99 for a located city, while getCityID reports 39, the same
        // id StartTest sees saved when the user touches this city by hand.
        assertEquals(-99, city[0].m_cityID);
        assertEquals(39, city[0].getCityID());
        assertEquals("上海", city[0].mCityName);
        assertTrue(city[0].mWeatherMainInfo.mWeatherDescription.length() > 0);
        // Once the weather is in, the screen starts the tutorial by itself within 5 s.
        Intent next = TestSupport.nextStarted(activity, 5000);
        assertEquals(LiveViewTutorialActivity.class.getName(), next.getComponent().getClassName());
    }
}
