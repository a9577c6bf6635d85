package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.activity.tide.MojiTideActivity;
import com.dradenix.mjweather.activity.tide.OtherCityTideActivityAbroad;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** W15: the weather page's and the tide page's share buttons open the share sheet with the screen's weather and screenshot. */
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
        View page = main.getWindow().getDecorView();
        assertEquals(Math.min(720, page.getWidth()), size.outWidth);
        assertTrue(size.outHeight > 0);
    }

    @Test
    public void tideShareSendsTheDaysTideRangeWithAScreenshot() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(39, "上海");
        WeatherDayDetailInfo day = city.mWeatherDayDetailInfoList.get(1);
        // the extras the daily page's tide tap passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherCityTideActivityAbroad.class);
        intent.putExtra(MojiTideActivity.DATE_SELECTED, String.valueOf(day.mDate));
        intent.putExtra(MojiTideActivity.TIME_SELECTED, (long) day.mPredictDate);
        intent.putExtra("cityId", city.mWeatherMainInfo.mCityId);
        intent.putExtra("city", city.mCityName);
        intent.putExtra("week", "周二");
        OtherCityTideActivityAbroad tide = TestSupport.launch(OtherCityTideActivityAbroad.class, intent);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(tide, "吴淞"), 5000));
        TestSupport.waitFor(() -> false, 600);
        tide.findViewById(R.id.btn_share).performClick();
        Intent sheet = TestSupport.nextStarted(tide, 3000);
        assertNotNull(sheet);
        assertEquals(SharePlatformDialog.class.getName(), sheet.getComponent().getClassName());
        ShareData data = sheet.getParcelableExtra(ShareData.class.getSimpleName());
        String text = data.getBlog_content();
        assertTrue(text, text.startsWith(tide.getString(R.string.mojitalk) + "上海,周二," + tide.getString(R.string.share_low_tide)));
        assertTrue(text, text.contains(tide.getString(R.string.share_tide_range)));
        assertTrue(new File(data.getBlog_pic_url()).length() > 0);
    }
}
