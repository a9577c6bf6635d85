package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.voiceclock.AlarmAlertActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** B5: an alarm saved through the provider is scheduled; its broadcast posts the alert that opens the voice-forecast screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlarmTest {

    @Test
    public void savedAlarmFiresIntoTheAlertScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(2, "北京");

        AlarmData alarm = new AlarmData();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        alarm.hour = at.get(Calendar.HOUR_OF_DAY);
        alarm.minute = at.get(Calendar.MINUTE);
        alarm.daysOfWeek = new AlarmData.DaysOfWeek(0);
        alarm.enabled = true;
        long time = AlarmsData.addAlarm(app, alarm);
        assertTrue(alarm.alarmId > 0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        assertEquals(time, next.triggerAtTime);
        next.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-shot alarm turns itself off once it rang.
        assertEquals(false, AlarmsData.getAlarm(app.getContentResolver(), alarm.alarmId).enabled);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(alarm.alarmId + 500);
        assertNotNull(n);
        Intent alert = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());

        AlarmAlertActivity screen = TestSupport.launch(AlarmAlertActivity.class, alert);
        int day = Util.getCurrentDayIndex();
        assertTrue(TestSupport.showsText(screen, city.mWeatherDayDetailInfoList.get(day).mLowTemperature + "°C"));

        screen.findViewById(com.dradenix.mjweather.R.id.button_stop).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(alarm.alarmId + 500));
    }
}
