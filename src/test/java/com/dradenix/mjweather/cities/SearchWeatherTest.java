package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.searchweather.SearchWeatherActivity;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather page shows the search box the weather server asks for; typing a city name there suggests the
 * matching cities, and touching one shows its weather card.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWeatherTest {

    @Test
    public void typedNameSuggestsTheCityWhoseCardShowsItsWeather() {
        CityFixture.noCities();
        // the weather saved by an earlier start, which asked for the search box
        CityFixture.cityWithWeather(2, "北京");
        MainActivity main = MainScreen.open();
        assertNotNull("search box seen", TestSupport.findSeen(main, R.id.search_lay));
        TestSupport.tap(main, R.id.search_lay);
        Intent search = TestSupport.nextStarted(main, 2000);
        assertEquals(SearchWeatherActivity.class.getName(), search.getComponent().getClassName());

        SearchWeatherActivity activity = TestSupport.launch(SearchWeatherActivity.class, search);
        EditText box = activity.findViewById(R.id.et_weather_search);
        assertTrue(TestSupport.waitFor(() -> TestSupport.seen(box), 2000));
        TestSupport.tap(box);
        box.setText("成都");
        assertTrue(TestSupport.waitFor(() -> suggestion(activity) != null, 5000));
        // the server's suggestions follow the local ones
        TestSupport.waitFor(() -> false, 1500);
        TestSupport.tap(suggestion(activity));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, activity.getString(R.string.add_city)), 8000));
        TextView card = (TextView) TestSupport.findSeen(activity, R.id.search_city_name);
        assertEquals("成都", card.getText().toString());
        assertTrue(TestSupport.waitFor(() -> {
            TextView range = (TextView) TestSupport.findSeen(activity, R.id.main_temperature_range);
            return range != null && range.getText().toString().matches("-?\\d+/-?\\d+.*");
        }, 8000));
    }

    /** A seen suggestion naming the city, below the edit box that shows the typed name. */
    private static TextView suggestion(SearchWeatherActivity activity) {
        return TestSupport.findText(activity.findViewById(R.id.search_weather_vp), "成都");
    }
}
