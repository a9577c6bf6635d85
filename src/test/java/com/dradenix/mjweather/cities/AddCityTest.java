package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        ((android.view.View) shanghai.getParent()).findViewById(com.dradenix.mjweather.R.id.ll_griditem_city_name).performClick();
        TestSupport.waitFor(() -> false, 1100);
        assertEquals(1, WeatherData.getCityCount());
        assertEquals(39, WeatherData.getCityInfo(0).m_cityID);
        assertEquals("上海", WeatherData.getCityInfo(0).mCityName);
        assertEquals(0, Gl.getCurrentCityIndex());
    }
    static void dump(android.view.View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof TextView ? " " + ((TextView) v).getText() : "") + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
