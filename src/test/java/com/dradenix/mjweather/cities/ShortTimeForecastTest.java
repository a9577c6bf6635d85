package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity;
import com.dradenix.mjweather.view.PullToFreshContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W12: pulling the short-time screen locates the user and shows the place's rain forecast from the server, and its radar map. */
@RunWith(RobolectricTestRunner.class)
public class ShortTimeForecastTest {

    @Test
    public void pullShowsTheForecastOfThePlace() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        // the device's position: central Beijing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        ShortTimeForecastActivity activity = TestSupport.launch(ShortTimeForecastActivity.class);
        ((PullToFreshContainer) activity.findViewById(R.id.short_time_refresh_layout)).stopRefresh();
        android.widget.TextView content = (android.widget.TextView) activity.findViewById(R.id.tv_short_time_content);
        String placeholder = content.getText().toString();
        boolean shown = TestSupport.waitFor(() -> !content.getText().toString().equals(placeholder), 8000);
        assertTrue(shown);
        assertTrue(content.getText().length() > 0);

        // the map button opens the radar map around the place; its frames come from the radar server
        activity.findViewById(R.id.short_time_btn_map_big).performClick();
        View play = activity.findViewById(R.id.iv_play_control);
        assertTrue("radar frames loaded", TestSupport.waitFor(play::isEnabled, 8000));
    }
}
