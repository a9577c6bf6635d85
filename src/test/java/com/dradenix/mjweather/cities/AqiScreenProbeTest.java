package com.dradenix.mjweather.cities;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AqiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AqiScreenProbeTest {
    @Test
    public void probe() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        AqiActivity activity = TestSupport.launch(AqiActivity.class);
        TestSupport.waitFor(() -> false, 4000);
        AddCityTest.dump(activity.getWindow().getDecorView(), "");
    }
}
