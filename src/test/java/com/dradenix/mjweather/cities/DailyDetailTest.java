package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.DailyDetailActivity;
import com.dradenix.mjweather.activity.tide.MojiTideActivity;
import com.dradenix.mjweather.activity.tide.OtherCityTideActivityAbroad;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** W8: the daily detail pages of the city's forecast; W9: the tide screen the daily page opens for a port city. */
@RunWith(RobolectricTestRunner.class)
public class DailyDetailTest {

    @Test
    public void dailyDetailShowsTheForecastDays() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(39, "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDetailActivity.class);
        intent.putExtra("DailyDetailActivity", 1);
        DailyDetailActivity activity = TestSupport.launch(DailyDetailActivity.class, intent);
        WeatherDayDetailInfo day = city.mWeatherDayDetailInfoList.get(1);
        String monthDay = String.valueOf(day.mDate).substring(5);
        assertTrue(monthDay, TestSupport.waitFor(() -> TestSupport.showsText(activity, monthDay), 3000));
    }

    @Test
    public void dayTabsShowTheWeekdayOfTheirDate() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(2, "北京");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDetailActivity.class);
        intent.putExtra("DailyDetailActivity", 1);
        DailyDetailActivity activity = TestSupport.launch(DailyDetailActivity.class, intent);
        String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 2; i < 5; i++) {
            LocalDate date = LocalDate.parse(city.mWeatherDayDetailInfoList.get(i).mDate, DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            String monthDay = date.getMonthValue() + "/" + date.getDayOfMonth();
            TextView[] dateLabel = new TextView[1];
            assertTrue(monthDay, TestSupport.waitFor(() -> (dateLabel[0] = TestSupport.findText(activity.getWindow().getDecorView(), monthDay)) != null, 3000));
            TextView weekday = (TextView) ((ViewGroup) dateLabel[0].getParent()).findViewWithTag("text");
            assertEquals(monthDay, weekdays[date.getDayOfWeek().getValue() - 1], weekday.getText().toString());
        }
    }

    @Test
    public void portCityDayShowsTideBriefThatOpensTheDaysTides() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDetailActivity.class);
        intent.putExtra("DailyDetailActivity", 1);
        DailyDetailActivity activity = TestSupport.launch(DailyDetailActivity.class, intent);
        View[] tide = new View[1];
        assertTrue("tide brief shown", TestSupport.waitFor(() -> (tide[0] = tideBrief(activity.getWindow().getDecorView())) != null, 5000));
        TestSupport.waitFor(() -> false, 600);
        tide[0].performClick();
        Intent open = TestSupport.nextStarted(activity, 1000);
        assertEquals(OtherCityTideActivityAbroad.class.getName(), open.getComponent().getClassName());
        assertEquals("上海", open.getStringExtra("city"));
    }

    /** The shown tide brief of a page, once its tap is bound. */
    static View tideBrief(View v) {
        if (v.getId() == R.id.daily_detail_tide_layout && v.isShown() && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tideBrief(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tideDetailShowsThePortOfTheDay() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(39, "上海");
        assertEquals(1, city.mWeatherMainInfo.mIsPort);
        WeatherDayDetailInfo day = city.mWeatherDayDetailInfoList.get(1);
        // the extras DailyDetailActivity's tide tap passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherCityTideActivityAbroad.class);
        intent.putExtra(MojiTideActivity.DATE_SELECTED, String.valueOf(day.mDate));
        intent.putExtra(MojiTideActivity.TIME_SELECTED, (long) day.mPredictDate);
        intent.putExtra("cityId", city.mWeatherMainInfo.mCityId);
        intent.putExtra("city", city.mCityName);
        intent.putExtra("week", "星期二");
        OtherCityTideActivityAbroad detail = TestSupport.launch(OtherCityTideActivityAbroad.class, intent);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(detail, "吴淞"), 5000));
    }
}
