/*
 * Each test starts from a fresh app with one saved city, 北京 as id 2. It goes from the main
 * screen's title to CityManageActivity and its add button, then adds a second city on
 * AddCityFragmentActivity. The added city must be appended after the saved one, at index 1, and
 * become the current city.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AddCityFragmentActivity;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the city list's add button, a city is added by touching a hot city or a search result. */
@RunWith(RobolectricTestRunner.class)
public class AddCityTest {

    private AddCityFragmentActivity addScreen;

    @Before
    public void openTheAddScreenFromTheCityList() {
        MainScreen.freshStart();
        MainScreen.saveCity(2, "北京");
        MainActivity main = MainScreen.open();
        TestSupport.tap(main, R.id.tv_layout_click);
        // Each screen is launched by hand from the intent the screen before it started, which must
        // appear within 2 s.
        CityManageActivity list = TestSupport.launch(CityManageActivity.class, TestSupport.nextStarted(main, 2000));
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(list, R.id.iv_add);
        Intent add = TestSupport.nextStarted(list, 2000);
        assertEquals(AddCityFragmentActivity.class.getName(), add.getComponent().getClassName());
        addScreen = TestSupport.launch(AddCityFragmentActivity.class, add);
        TestSupport.waitFor(() -> false, 1100);
    }

    @Test
    public void touchedHotCityIsAdded() {
        // The hot city must be shown within 3 s before it can be tapped by its text.
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(addScreen, "杭州"), 3000));
        TestSupport.tapText(addScreen, "杭州");
        // The city saved in setUp stays at index 0, so the added city must be at index 1 with id
        // 1011.
        assertEquals(2, WeatherData.getCityCount());
        assertEquals(1011, WeatherData.getCityInfo(1).m_cityID);
        assertEquals("杭州", WeatherData.getCityInfo(1).mCityName);
        assertEquals(1, Gl.getCurrentCityIndex());
    }

    @Test
    public void searchedCityIsAdded() {
        // The search box is looked for only after the search bar is tapped.
        TestSupport.tap(addScreen, R.id.rl_search);
        EditText box = (EditText) TestSupport.findSeen(addScreen, R.id.EditText01);
        assertNotNull("search box seen", box);
        TestSupport.tap(box);
        box.setText("成都");
        TextView[] row = new TextView[1];
        // The result is searched for only inside the result list view, so the same text elsewhere
        // on screen cannot match.
        assertTrue(TestSupport.waitFor(() -> (row[0] = TestSupport.findText(addScreen.findViewById(R.id.lv_add_city_list_result), "成都")) != null, 5000));
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(row[0]);
        assertEquals(2, WeatherData.getCityCount());
        assertEquals(1100, WeatherData.getCityInfo(1).m_cityID);
        assertEquals(1, Gl.getCurrentCityIndex());
    }
}
