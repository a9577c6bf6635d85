/*
 * Checks the launcher's two routes in one test. MainScreen.freshStart clears the cities, so the
 * first splash launch must open AddCityFirstRunActivity. Touching the hot city saves one city with
 * id 39 and starts the tutorial. A second splash launch in the same process then goes to
 * MainActivity with the "first_splash" extra. The launched main screen starts on the weather tab
 * and switches fragments as each tab button is tapped.
 */
package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.MainFragment;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.LiveViewMainFragment;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher leads to the add-city screen on the first run, and to the main screen with its three tabs once a city is saved. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        MainScreen.freshStart();
    }

    @Test
    public void firstRunAddsACityThenOpensTheMainScreen() {
        CSplashScreen splash = TestSupport.launch(CSplashScreen.class);
        Intent addCity = TestSupport.nextStarted(splash, 3000);
        assertNotNull(addCity);
        assertEquals(AddCityFirstRunActivity.class.getName(), addCity.getComponent().getClassName());

        // no location permission: the first run's locating gives up at once, the user touches a hot city
        AddCityFirstRunActivity first = TestSupport.launch(AddCityFirstRunActivity.class, addCity);
        // The wait's result is not asserted; it gives the screen up to 3 s to show the hot-city
        // text while the city list is still empty, as no permission was granted.
        TestSupport.waitFor(() -> WeatherData.getCityCount() == 0 && TestSupport.showsText(first, "上海"), 3000);
        TestSupport.tapText(first, "上海");
        Intent tutorial = TestSupport.nextStarted(first, 3000);
        assertEquals(LiveViewTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // By the time the tutorial is started, exactly one city is saved, with id 39.
        assertEquals(1, WeatherData.getCityCount());
        assertEquals(39, WeatherData.getCityInfo(0).m_cityID);

        // the next start goes straight to the main screen, told it comes from the splash
        CSplashScreen again = TestSupport.launch(CSplashScreen.class);
        // No freshStart runs between the launches, so this splash sees the city saved above and
        // must skip the add-city screen.
        Intent main = TestSupport.nextStarted(again, 3000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("from_splash", main.getStringExtra("first_splash"));

        MainActivity activity = TestSupport.launch(MainActivity.class, main);
        // The tab tag is set right after launch, but the fragment may come later, so only the
        // fragment is polled.
        assertEquals("tab_weather", activity.mTabHost.getCurrentTabTag());
        assertTrue(TestSupport.waitFor(() -> activity.mTabHost.getCurrentFragment() instanceof MainFragment, 3000));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, "上海"), 5000));
        // the tab bar switches by touch
        TestSupport.tap(activity, com.dradenix.mjweather.R.id.radio3);
        // Radio3 must show OwnerHomePageFragment, radio2 LiveViewMainFragment and radio1
        // MainFragment again. R is written in full because this file does not import it.
        assertTrue(TestSupport.waitFor(() -> activity.mTabHost.getCurrentFragment() instanceof OwnerHomePageFragment, 3000));
        TestSupport.tap(activity, com.dradenix.mjweather.R.id.radio2);
        assertTrue(TestSupport.waitFor(() -> activity.mTabHost.getCurrentFragment() instanceof LiveViewMainFragment, 3000));
        // Tapping radio1 last checks that switching back to the weather tab works, not just
        // leaving it.
        TestSupport.tap(activity, com.dradenix.mjweather.R.id.radio1);
        assertTrue(TestSupport.waitFor(() -> activity.mTabHost.getCurrentFragment() instanceof MainFragment, 3000));
    }
}
