package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AqiSortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W11: the national AQI ranking from the server lists the city. */
@RunWith(RobolectricTestRunner.class)
public class AqiTest {

    @Test
    public void rankingListsTheCity() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqiSortActivity.class);
        intent.putExtra("mcityid", 39);
        AqiSortActivity activity = TestSupport.launch(AqiSortActivity.class, intent);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, "上海"), 5000));
    }
}
