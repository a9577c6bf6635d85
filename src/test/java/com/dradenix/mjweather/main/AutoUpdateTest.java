package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.service.WeatherUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The auto-update alarm starts WeatherUpdateService, which fetches the current city's weather in the background.
 * No view leads there: the test fires the alarm as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {

    @Before
    public void setUp() {
        MainScreen.freshStart();
    }

    @Test
    public void alarmUpdatesTheCurrentCityInTheBackground() {
        CityWeatherInfo city = MainScreen.saveCity(39, "上海");
        Gl.saveUpdateInterval(2f);
        Gl.saveUpdateStartTime("00:00");
        Gl.saveUpdateEndTime("23:59");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);

        // after a boot the receivers reset the schedule: one repeating alarm, every update interval
        long before = System.currentTimeMillis();
        WeatherUpdateService.resetAutoUpdate();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(2 * 3600_000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= before + 2 * 3600_000L);

        // the alarm goes off: the service fetches the weather and stops itself
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        WeatherUpdateService service = Robolectric.buildService(WeatherUpdateService.class, fired).create().startCommand(0, 1).get();
        assertTrue(TestSupport.waitFor(() -> city.mShowType == CityWeatherInfo.ShowType.ST_OK, 15000));
        assertTrue(city.mWeatherMainInfo.mWeatherDescription.length() > 0);
        assertTrue(TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf(), 3000));

        // auto update switched off in the settings: the schedule is removed
        Gl.setAutoUpdate(false);
        WeatherUpdateService.scheduleUpdate();
        assertNull(shadowAlarms.getNextScheduledAlarm());
    }
}
