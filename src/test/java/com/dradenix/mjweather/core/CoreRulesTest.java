/*
 * Checks four groups of core rules under Robolectric, one test each. The city test adds three
 * cities to WeatherData and saves after each one. It then clears memory and runs the application's
 * onCreate again, expecting the same list and current index back. The lunar test compares
 * NongliUtil texts for fixed Gregorian days around a new year and a leap month. The date test
 * drives MojiDateUtil parsing, formatting and day checks, and the HTTP test sends HttpUtil
 * requests to the stub server that TestSupport.server() starts.
 */
package com.dradenix.mjweather.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.NongliUtil;
import com.dradenix.mjweather.util.http.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The rules the core classes rest on: the saved city list, lunar dates, date texts and the HTTP exchange. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void cityListAndCurrentIndexSurviveARestart() {
        WeatherData.getAllCityWeathers().clear();
        int[] ids = {2, 39, 1};
        String[] names = {"北京", "广州", "上海"};
        for (int i = 0; i < ids.length; i++) {
            // as AddCityFragment saves a new city
            CityWeatherInfo city = new CityWeatherInfo();
            city.Clean();
            city.m_cityID = ids[i];
            city.mCityName = names[i];
            city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
            WeatherData.addCityWeather(city);
            // Saves after each add, so the saved list holds one, two and then three cities before
            // the restart.
            Gl.saveCitysInfo();
        }
        // as CityManageActivity saves the city picked
        Gl.saveCurrentCityIndex(2);

        // a restart: nothing is left in memory, the application starts again
        WeatherData.getAllCityWeathers().clear();
        // Clears the in-memory current index too, so the 2 asserted at the end has to come back
        // through onCreate rather than stay in memory.
        Gl.saveCurrentCityIndexMemory(-1);
        ((Gl) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(3, WeatherData.getCityCount());
        // Restored cities keep their insertion order: index 0 is 北京 with id 2, and index 2 is 上海
        // with id 1; each keeps its need-update show type.
        for (int i = 0; i < ids.length; i++) {
            CityWeatherInfo restored = WeatherData.getCityInfo(i);
            assertEquals(ids[i], restored.m_cityID);
            assertEquals(names[i], restored.mCityName);
            assertEquals(CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE, restored.mShowType);
        }
        assertEquals(2, Gl.getCurrentCityIndex());
    }

    private static NongliUtil lunar(int year, int month, int day) {
        // GregorianCalendar months start at zero, so month 2 given here becomes FEBRUARY.
        return new NongliUtil(new GregorianCalendar(year, month - 1, day));
    }

    @Test
    public void lunarDatesOfKnownDays() {
        // new year's day of the year of the dragon
        assertEquals("农历正月初一", lunar(2024, 2, 10).getLunarDate());
        assertEquals("甲辰年正月初一", lunar(2024, 2, 10).getLunarDateType2());
        // the last day of the year before
        assertEquals("癸卯年腊月三十", lunar(2024, 2, 9).getLunarDateType2());
        // The last day of a 30-day lunar month gives day number 30.
        assertEquals(30, lunar(2024, 2, 9).getLunarDay());
        // around the leap sixth month of 2025
        assertEquals("六月三十", lunar(2025, 7, 24).getLunarMonthDay());
        // 2025-07-25 begins the leap sixth month and 2025-08-22 is its 29th day, so 2025-08-23
        // opens the seventh month.
        assertEquals("乙巳年闰六月初一", lunar(2025, 7, 25).getLunarDateType2());
        assertEquals("闰六月廿九", lunar(2025, 8, 22).getLunarMonthDay());
        assertEquals("七月初一", lunar(2025, 8, 23).getLunarMonthDay());
        // a day of the lunar year 1999, and the tenth and twentieth days
        assertEquals("己卯年冬月廿五", lunar(2000, 1, 1).getLunarDateType2());
        assertEquals("腊月初十", lunar(2000, 1, 16).getLunarMonthDay());
        assertEquals(20, lunar(2000, 1, 26).getLunarDay());
        // The twentieth day is written 二十, while the twenty-ninth above is written 廿九.
        assertEquals("腊月二十", lunar(2000, 1, 26).getLunarMonthDay());
        // the day counts from the calendar's own date, not from the instant in UTC
        Calendar beijing = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        beijing.clear();
        beijing.set(2024, Calendar.FEBRUARY, 10, 1, 0);
        // 01:00 at GMT+8 on 10 February is 17:00 UTC on 9 February, yet the new year's day text is
        // expected.
        assertEquals("农历正月初一", new NongliUtil(beijing).getNongliDate());
    }

    @Test
    public void dateTextsParseFormatAndRejectBadText() throws Exception {
        String pattern = "yyyy/MM/dd HH:mm";
        try {
            // as WeatherDataParser reads the times of a city in its own zone
            MojiDateUtil.setTimeZone(TimeZone.getTimeZone("GMT+8"), pattern);
            Date date = MojiDateUtil.parseDate("2024/02/10 08:30", pattern);
            // Date.UTC counts years from 1900 and months from zero, so this is 2024-02-10 00:30
            // UTC, the same instant as the 08:30 GMT+8 text parsed above.
            assertEquals(Date.UTC(124, 1, 10, 0, 30, 0), date.getTime());
            assertEquals("2024/02/10 08:30", MojiDateUtil.format(date, pattern));
        } finally {
            // The reset sits in finally, so a failed assertion does not leave the GMT+8 zone set
            // for the checks below or for other tests.
            MojiDateUtil.setTimeZone(null, pattern);
        }
        try {
            MojiDateUtil.parseDate("not a date", "yyyy-MM-dd HH:mm");
            fail("bad text parsed");
        } catch (ParseException expected) {
        }
        try {
            // isToday fails with ParseException on text like this, though below it accepts a
            // millisecond count given as text.
            MojiDateUtil.isToday("soon");
            fail("bad text taken for a day");
        } catch (ParseException expected) {
        }
        Date now = new Date();
        // A null date formats to an empty string instead of throwing.
        assertEquals("", MojiDateUtil.format(null, "yyyy-MM-dd"));
        assertTrue(MojiDateUtil.isToday(MojiDateUtil.getDateString(now)));
        assertTrue(MojiDateUtil.isToday(String.valueOf(now.getTime())));
        assertFalse(MojiDateUtil.isToday(MojiDateUtil.getDateString(now.getTime() - 2 * 24 * 3600 * 1000L)));
        // With a zone given, the check is made in that zone: the current instant is today even at
        // GMT+14, and 24 hours earlier is not today at GMT-12.
        assertTrue(MojiDateUtil.isToday(now, "GMT+14"));
        assertFalse(MojiDateUtil.isToday(new Date(now.getTime() - 24 * 3600 * 1000L), "GMT-12"));
        Date dayAgo = new Date(now.getTime() - 24 * 3600 * 1000L);
        assertTrue(MojiDateUtil.isYesterday(dayAgo));
        // 2024 is a leap year, so from 28 February to 2 March spans 29 February, 1 March and 2
        // March, 3 days; the two dates may use different separators.
        assertEquals(3, MojiDateUtil.getDaysBetween("2024/02/28", "2024-03-02", "GMT+8"));
        assertEquals("2024-02-10 08:30",
                MojiDateUtil.formatDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 8, 30).getTime()));
        // 3665000 ms is 3665 s, that is 1 h, 1 min and 5 s, each field padded to two digits.
        assertEquals("01:01:05", MojiDateUtil.formatMillis(3665000L));
    }

    @Test
    public void httpStatusesAndAMissingServer() throws Exception {
        TestSupport.server();
        HttpUtil.RequestResult ok = HttpUtil.request("update.weather1.example",
                "/weather/CheckUpdate.action?VersionCode=2000000000");
        assertEquals(200, ok.statusCode);
        assertEquals("0", ok.content.trim());

        HttpUtil.RequestResult missing = HttpUtil.request("update.weather1.example", "/weather/NoSuchPage.action");
        assertEquals(404, missing.statusCode);
        // A 404 comes back as a result with empty content rather than as an exception.
        assertEquals("", missing.content);

        try {
            // a known host, on a port where nothing listens
            HttpUtil.request("update.weather1.example:9", "/weather/CheckUpdate.action");
            fail("no server, yet an answer");
        } catch (IOException expected) {
        }
    }
}
