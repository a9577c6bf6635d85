package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The located city's weather page shows the short-time banner; it opens the place's rain forecast from the
 * server, whose map button shows the radar map.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortTimeForecastTest {

    @Test
    public void bannerOpensThePlacesForecastAndItsRadarMap() {
        // the device's position: central Beijing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        MainScreen.freshStart();
        MainScreen.saveCity(-99, RuntimeEnvironment.getApplication().getString(R.string.location));
        MainActivity main = MainScreen.open();

        View banner = MainScreen.scrollTo(main, R.id.btn_short_detail_enter);
        assertNotNull("short-time banner seen", banner);
        TestSupport.tap(banner);
        Intent open = TestSupport.nextStarted(main, 2000);
        assertEquals(ShortTimeForecastActivity.class.getName(), open.getComponent().getClassName());
        ShortTimeForecastActivity activity = TestSupport.launch(ShortTimeForecastActivity.class, open);
        TextView content = activity.findViewById(R.id.tv_short_time_content);
        assertTrue(TestSupport.waitFor(() -> TestSupport.seen(content) && content.getText().length() > 0, 8000));

        // the map button opens the radar map around the place; its frames come from the radar server
        View mapButton = MainScreen.scrollTo(activity, R.id.short_time_btn_map_big);
        assertNotNull("map button seen", mapButton);
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(mapButton);
        assertTrue("radar map seen", TestSupport.waitFor(() -> TestSupport.findSeen(activity, R.id.short_time_map_view) != null, 3000));
        View play = activity.findViewById(R.id.iv_play_control);
        assertTrue("radar frames loaded", TestSupport.waitFor(play::isEnabled, 8000));
        // the map stays open: the forecast of its marker finishes the refresh rather than starting another
        TestSupport.waitFor(() -> false, 3000);
        assertNotNull("radar map still seen", TestSupport.findSeen(activity, R.id.short_time_map_view));
    }
}
