package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.CityManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W5: the city list shows the saved cities; tapping one makes it the current city. */
@RunWith(RobolectricTestRunner.class)
public class CityManageTest {

    @Test
    public void selectingACityMakesItCurrent() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        CityFixture.cityWithWeather(39, "上海");
        Gl.saveCurrentCityIndex(0);
        CityManageActivity activity = TestSupport.launch(CityManageActivity.class);
        TestSupport.waitFor(() -> false, 300);
        assertTrue(TestSupport.showsText(activity, "北京"));
        assertTrue(TestSupport.showsText(activity, "上海"));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(1, Gl.getCurrentCityIndex());
        assertTrue(activity.isFinishing());
    }
}
