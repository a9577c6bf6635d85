/*
 * Opens tomorrow's daily detail from the weather page of one saved city, id 39, and checks what
 * its pages and the tide page reached from them show. The setup taps the tomorrow row, checks that
 * the started intent names DailyDetailActivity and launches it with that intent. Both tests take
 * their expected values from the city object that MainScreen.saveCity returned. The first test
 * compares the shown low and high with the unit-formatted forecast and matches the dates of the
 * next three tabs to their weekdays. The second waits for the tide brief to become tappable,
 * follows it to the tide page and checks the share sheet's text and screenshot file.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.DailyDetailActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.activity.tide.OtherCityTideActivityAbroad;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The weather page's tomorrow row opens the daily pages; a port city's day shows the tide brief that opens its
 * tides, whose share button shares them.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDetailTest {

    /**
     * Kept from setup so the tests can read the forecast days behind the page.
     */
    private CityWeatherInfo city;
    private DailyDetailActivity daily;

    @Before
    public void openTomorrowFromTheWeatherPage() {
        MainScreen.freshStart();
        city = MainScreen.saveCity(39, "上海");
        MainActivity main = MainScreen.open();
        // scrollTo returns the tomorrow row, which is then tapped, so the tap goes to the row
        // itself.
        TestSupport.tap(MainScreen.scrollTo(main, R.id.weather_tomorrow_forecast_layout));
        Intent open = TestSupport.nextStarted(main, 2000);
        // Checking the target first makes a wrong screen fail here, before launch tries to build
        // it.
        assertEquals(DailyDetailActivity.class.getName(), open.getComponent().getClassName());
        // Launching with the captured intent passes on the extras the weather page put in it, such
        // as the day index read below.
        daily = TestSupport.launch(DailyDetailActivity.class, open);
        // The condition never holds, so this call only lets up to a second pass while the page
        // settles.
        TestSupport.waitFor(() -> false, 1000);
    }

    @Test
    public void tomorrowsPageShowsItsLowAndHighAndTheTabsTheirWeekdays() {
        // The extra keyed by the activity's simple name holds the index of the shown day in
        // mWeatherDayDetailInfoList; if it were missing, the -1 default would make the get below
        // throw.
        int tomorrow = daily.getIntent().getIntExtra(DailyDetailActivity.class.getSimpleName(), -1);
        WeatherDayDetailInfo day = city.mWeatherDayDetailInfoList.get(tomorrow);
        View page = daily.findViewById(R.id.daily_detail_viewpager);
        TextView low = (TextView) TestSupport.findSeen(page, R.id.daily_detail_low_temp);
        TextView high = (TextView) TestSupport.findSeen(page, R.id.daily_detail_high_temp);
        assertNotNull(low);
        assertNotNull(high);
        assertEquals(UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mLowTemperature, false), low.getText().toString());
        assertEquals(UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mHighTemperature, false), high.getText().toString());
        // A forecast with equal low and high would let a swapped pair of labels pass the two
        // checks above.
        assertTrue(day.mHighTemperature > day.mLowTemperature);

        // Ordered Monday first to match DayOfWeek.getValue(), which runs from 1 to 7; a Sunday
        // gives 7 and so index 6, "周日".
        String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Covers the three days after tomorrow, so the list needs entries up to index tomorrow +
        // 3.
        for (int i = tomorrow + 1; i < tomorrow + 4; i++) {
            LocalDate date = LocalDate.parse(city.mWeatherDayDetailInfoList.get(i).mDate, DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            // The label has no leading zeros: a stored month 03 and day 05 is looked for as "3/5".
            String monthDay = date.getMonthValue() + "/" + date.getDayOfMonth();
            TextView dateLabel = TestSupport.findText(daily.findViewById(R.id.daily_title_layout), monthDay);
            assertNotNull(monthDay, dateLabel);
            // The weekday is the sibling tagged "text" in the same parent as the date label.
            TextView weekday = (TextView) ((ViewGroup) dateLabel.getParent()).findViewWithTag("text");
            assertEquals(monthDay, weekdays[date.getDayOfWeek().getValue() - 1], weekday.getText().toString());
        }
    }

    @Test
    public void portDayShowsTheTideBriefThatOpensTheDaysTidesToShare() {
        // A one-element array lets the lambda hand back the view it found, since a lambda can only
        // capture effectively final locals.
        View[] tide = new View[1];
        assertTrue("tide brief seen", TestSupport.waitFor(() -> (tide[0] = tideBrief(daily)) != null, 5000));
        // Lets more time pass before the tap; the condition never holds.
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(tide[0]);
        Intent open = TestSupport.nextStarted(daily, 1000);
        assertEquals(OtherCityTideActivityAbroad.class.getName(), open.getComponent().getClassName());
        OtherCityTideActivityAbroad tides = TestSupport.launch(OtherCityTideActivityAbroad.class, open);
        // The tide page has loaded once the station name "吴淞" is on screen.
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(tides, "吴淞"), 5000));

        // The tide page's share button sends the day's tide range with a screenshot
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(tides, R.id.btn_share);
        Intent sheet = TestSupport.nextStarted(tides, 3000);
        assertEquals(SharePlatformDialog.class.getName(), sheet.getComponent().getClassName());
        String text = ((ShareData) sheet.getParcelableExtra(ShareData.class.getSimpleName())).getBlog_content();
        // The text must begin with the mojitalk string, the city name, the "week" extra the tide
        // intent carried and the low-tide label, joined by commas.
        assertTrue(text, text.startsWith(tides.getString(R.string.mojitalk) + "上海," + open.getStringExtra("week") + ","
                + tides.getString(R.string.share_low_tide)));
        assertTrue(text, text.contains(tides.getString(R.string.share_tide_range)));
        // A length above zero shows that the screenshot was written to the path the share data
        // names.
        assertTrue(new File(((ShareData) sheet.getParcelableExtra(ShareData.class.getSimpleName())).getBlog_pic_url()).length() > 0);
    }

    /** The tide brief of the page shown, once its tap is bound. */
    private static View tideBrief(DailyDetailActivity daily) {
        // Only a brief that findSeen reports within the pager counts.
        View brief = TestSupport.findSeen(daily.findViewById(R.id.daily_detail_viewpager), R.id.daily_detail_tide_layout);
        // Returning null until a click listener is bound keeps the caller's waitFor polling, so a
        // tap never lands on a brief that cannot react yet.
        return brief != null && brief.hasOnClickListeners() ? brief : null;
    }
}
