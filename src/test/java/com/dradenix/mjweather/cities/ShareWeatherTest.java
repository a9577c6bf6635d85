package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W15: the weather page's share button opens the share sheet with the city's weather and link. */
@RunWith(RobolectricTestRunner.class)
public class ShareWeatherTest {

    @Test
    public void shareOpensTheSheetWithTheCitysWeather() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(1100, "成都");
        MainActivity main = TestSupport.launch(MainActivity.class);
        TestSupport.waitFor(() -> TestSupport.showsText(main, "成都"), 5000);
        TestSupport.waitFor(() -> false, 600);
        main.findViewById(R.id.btn_share).performClick();
        Intent sheet = TestSupport.nextStarted(main, 3000);
        assertNotNull(sheet);
        assertEquals(SharePlatformDialog.class.getName(), sheet.getComponent().getClassName());
        ShareData data = sheet.getParcelableExtra(ShareData.class.getSimpleName());
        assertTrue(data.getQq_title(), data.getQq_title().startsWith("成都  " + city.mWeatherMainInfo.mWeatherDescription));
        assertEquals("http://share.example/city/weather/1100/android", data.getWx_link_url());
    }
}
