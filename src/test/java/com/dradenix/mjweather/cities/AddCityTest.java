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
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.main.AddCityFragmentActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W4: adding a city from the packaged hot-city list, from a search, or by locating the user. */
@RunWith(RobolectricTestRunner.class)
public class AddCityTest {

    @Test
    public void hotCityFromPackagedDatabaseIsAdded() {
        CityFixture.noCities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCityFirstRunActivity.class);
        intent.putExtra("cityindex", 0);
        intent.putExtra("isNoDisplayLocation", false);
        AddCityFirstRunActivity activity = TestSupport.launch(AddCityFirstRunActivity.class, intent);
        TestSupport.waitFor(() -> TestSupport.showsText(activity, "上海"), 3000);
        TextView shanghai = TestSupport.findText(activity.getWindow().getDecorView(), "上海");
        assertNotNull("hot city shown", shanghai);
        // a tap within a second of the previous one is ignored
        TestSupport.waitFor(() -> false, 1100);
        ((View) shanghai.getParent()).findViewById(R.id.ll_griditem_city_name).performClick();
        TestSupport.waitFor(() -> false, 1100);
        assertEquals(1, WeatherData.getCityCount());
        assertEquals(39, WeatherData.getCityInfo(0).m_cityID);
        assertEquals("上海", WeatherData.getCityInfo(0).mCityName);
        assertEquals(0, Gl.getCurrentCityIndex());
    }
    @Test
    public void searchedCityIsAdded() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCityFragmentActivity.class);
        // the extras CityManageActivity's add button passes
        intent.putExtra("cityindex", 1);
        intent.putExtra("isNoDisplayLocation", true);
        AddCityFragmentActivity activity = TestSupport.launch(AddCityFragmentActivity.class, intent);
        activity.findViewById(R.id.rl_search).performClick();
        ((EditText) activity.findViewById(R.id.EditText01)).setText("杭州");
        TextView[] row = new TextView[1];
        assertTrue(TestSupport.waitFor(() -> (row[0] = resultRow(activity)) != null, 5000));
        TestSupport.waitFor(() -> false, 1100);
        ((View) row[0].getParent()).performClick();
        TestSupport.waitFor(() -> false, 500);
        assertEquals(2, WeatherData.getCityCount());
        assertEquals(1011, WeatherData.getCityInfo(1).m_cityID);
        assertEquals(1, Gl.getCurrentCityIndex());
    }

    @Test
    public void locationItemAddsTheLocatedCity() {
        CityFixture.noCities();
        // the device's position: central Hangzhou
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.16);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCityFirstRunActivity.class);
        intent.putExtra("cityindex", 0);
        intent.putExtra("isNoDisplayLocation", false);
        AddCityFirstRunActivity activity = TestSupport.launch(AddCityFirstRunActivity.class, intent);
        String location = activity.getString(R.string.location);
        TestSupport.waitFor(() -> TestSupport.showsText(activity, location), 3000);
        TextView item = TestSupport.findText(activity.getWindow().getDecorView(), location);
        TestSupport.waitFor(() -> false, 1100);
        ((View) item.getParent()).findViewById(R.id.ll_griditem_city_name).performClick();
        assertTrue(TestSupport.waitFor(() -> WeatherData.getCityCount() == 1
                && WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_OK, 15000));
        assertEquals(-99, WeatherData.getCityInfo(0).m_cityID);
        assertEquals(1011, WeatherData.getCityInfo(0).getCityID());
    }

    /** The row of the search result list that shows the city. */
    static TextView resultRow(android.app.Activity activity) {
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.lv_add_city_list_result);
        return TestSupport.findText(list, "杭州");
    }
}
