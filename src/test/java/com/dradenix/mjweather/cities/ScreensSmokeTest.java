package com.dradenix.mjweather.cities;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.mjweather.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTest {

    void open(String cls, String... extras) throws Exception {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        Intent intent = new Intent();
        intent.setClassName("com.dradenix.mjweather", cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity a = TestSupport.launch(Class.forName(cls).asSubclass(Activity.class), intent);
        TestSupport.waitFor(() -> false, 3000);
        AddCityTest.dump(a.getWindow().getDecorView(), "");
    }

    @Test public void cityManage() throws Exception { open("com.dradenix.mjweather.activity.main.CityManageActivity"); }
    @Test public void search() throws Exception { open("com.dradenix.mjweather.activity.searchweather.SearchWeatherActivity"); }
    @Test public void today() throws Exception { open("com.dradenix.mjweather.activity.main.TodayDetailActivity"); }
    @Test public void daily() throws Exception { open("com.dradenix.mjweather.activity.main.DailyDetailActivity"); }
    @Test public void alert() throws Exception { open("com.dradenix.mjweather.activity.main.WeatherAlertActivity"); }
    @Test public void aqi() throws Exception { open("com.dradenix.mjweather.activity.main.AqiActivity"); }
    @Test public void aqiSort() throws Exception { open("com.dradenix.mjweather.activity.main.AqiSortActivity"); }
    public void shortTime() throws Exception { open("com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity"); }
    @Test public void feedback() throws Exception { open("com.dradenix.mjweather.activity.shorttime.WeatherFeedbackActivity"); }
    @Test public void settings() throws Exception { open("com.dradenix.mjweather.activity.main.WeatherSettingActivity"); }
    @Test public void widgetRecommend() throws Exception { open("com.dradenix.mjweather.activity.main.WidgetRecommendAlertActivity"); }
    @Test public void widgetAlert() throws Exception { open("com.dradenix.mjweather.activity.main.WidgetAlertActivity"); }
    @Test public void addCityFromHome() throws Exception { open("com.dradenix.mjweather.activity.main.AddCityFragmentActivity"); }
}
