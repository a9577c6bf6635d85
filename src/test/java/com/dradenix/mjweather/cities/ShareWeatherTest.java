package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The weather page's share button opens the share sheet with the city's weather and a screenshot (the tide page's: DailyDetailTest). */
@RunWith(RobolectricTestRunner.class)
public class ShareWeatherTest {

    @Test
    public void shareButtonOpensTheSheetWithTheCitysWeather() {
        MainScreen.freshStart();
        CityWeatherInfo city = MainScreen.saveCity(1100, "成都");
        MainActivity main = MainScreen.open();
        TestSupport.tap(main, R.id.btn_share);
        Intent sheet = TestSupport.nextStarted(main, 3000);
        assertNotNull(sheet);
        assertEquals(SharePlatformDialog.class.getName(), sheet.getComponent().getClassName());
        ShareData data = sheet.getParcelableExtra(ShareData.class.getSimpleName());
        assertTrue(data.getQq_title(), data.getQq_title().startsWith("成都  " + city.mWeatherMainInfo.mWeatherDescription));
        assertEquals("http://share.example/city/weather/1100/android", data.getWx_link_url());
        // the screenshot taken for the sheet is saved where the share data points
        // (the file appears empty before the picture is written; the task marks the city's share draw time after it)
        File picture = new File(data.getBlog_pic_url());
        int index = Gl.getCurrentCityIndex();
        assertTrue(TestSupport.waitFor(
                () -> Gl.getMainWeatherShareDrawTime(index) == WeatherData.getCityInfo(index).mLastUpdateTimeStamp, 5000));
        assertTrue(picture.getPath(), picture.exists());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), size);
        assertEquals(Math.min(720, main.getWindow().getDecorView().getWidth()), size.outWidth);
        assertTrue(size.outHeight > 0);
    }
}
