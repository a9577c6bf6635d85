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
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoicePathManger;
import com.dradenix.mjweather.activity.voiceclock.AlarmAlertActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.voice.PlayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import java.util.Calendar;
import java.util.TimeZone;

/** B5: an alarm saved through the provider is scheduled; its broadcast posts the alert that opens the voice-forecast screen, which speaks the time and the forecast. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlarmTest {

    /** The forecast is spoken only by day (no clips between midnight and 4 o'clock): the device's clock is set to around noon. */
    private static TimeZone noonZone() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 24) % 24;
        return TimeZone.getTimeZone(String.format(java.util.Locale.ROOT, "GMT%+d", offset > 12 ? offset - 24 : offset));
    }

    @Test
    public void savedAlarmFiresIntoTheAlertScreenThatSpeaksTheTimeAndForecast() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(noonZone());
        try {
            ring();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private void ring() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's media player knows the joined files as one-second sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
        // The clips of the clock's time (period of the day, hour, minutes) are fetched and joined before the forecast's seven.
        assertTrue(TestSupport.waitFor(PlayerUtil::isPlaying, 15000));
        assertTrue(new File(VoicePathManger.getInstance().getDefaultDir() + "noon_zh_1.mp3").length() > 0);
        File joined = screen.getFileStreamPath("Voice_forecast.mp3");
        assertTrue(String.valueOf(joined.length()), joined.length() > 9 * 15000);

        screen.findViewById(com.dradenix.mjweather.R.id.button_stop).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(alarm.alarmId + 500));
    }
}
