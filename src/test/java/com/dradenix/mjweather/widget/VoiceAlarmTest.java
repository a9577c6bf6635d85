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
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateFormat;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.VoiceSettingActivity;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import java.util.Calendar;
import java.util.TimeZone;

/** An alarm added by touch in the voice alarm settings is scheduled; its broadcast posts the alert that opens the voice-forecast screen, which speaks the time and the forecast and stops by touch. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlarmTest {

    /** The forecast is spoken only by day (no clips between midnight and 4 o'clock): the device's clock is set to around noon. */
    private static TimeZone noonZone() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 24) % 24;
        return TimeZone.getTimeZone(String.format(java.util.Locale.ROOT, "GMT%+d", offset > 12 ? offset - 24 : offset));
    }

    @Test
    public void alarmSetInTheSettingsRingsIntoTheAlertScreenThatSpeaksTheTimeAndForecast() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(noonZone());
        try {
            ring();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** Touches the text in the dialog shown last, once it is seen there. */
    private static void tapInDialog(String text) {
        Dialog[] dialog = new Dialog[1];
        assertTrue(text, TestSupport.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && TestSupport.findText(dialog[0].getWindow().getDecorView(), text) != null, 5000));
        TestSupport.tap(TestSupport.findText(dialog[0].getWindow().getDecorView(), text));
    }

    /** Past the app's double-tap guard (Util.canClick, 500 ms) as a user's next touch is. */
    private static void pause() throws InterruptedException {
        Thread.sleep(600);
    }

    private void ring() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's media player knows the joined files as one-second sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(2, "北京");

        // Me tab > settings > voice alarm clock
        MainActivity main = TestSupport.launch(MainActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.radio3) != null, 5000));
        TestSupport.tap(main, R.id.radio3);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.ilv_owner_home_page_list_view) != null, 5000));
        if (TestSupport.findSeen(main, R.id.iv_user_guide_know) != null) {
            TestSupport.tap(main, R.id.iv_user_guide_know);
        }
        pause();
        TestSupport.tap(TestSupport.scrollTo(main, R.id.ll_owner_home_pager_setting));
        WeatherSettingActivity settings = TestSupport.launch(WeatherSettingActivity.class, TestSupport.nextStarted(main, 3000));
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(settings, R.id.rl_title_bar) != null, 3000));
        pause();
        TestSupport.tap(TestSupport.scrollTo(settings, R.id.rl_clock));
        VoiceSettingActivity clock = TestSupport.launch(VoiceSettingActivity.class, TestSupport.nextStarted(settings, 3000));
        // no voice pack downloaded yet: the offer to download it is turned down (the clips are fetched when the alarm rings)
        tapInDialog("取消");
        pause();
        // add an alarm at the time the picker offers (now), confirmed
        TestSupport.tap(clock, R.id.fl_voice_setting_add_voice);
        tapInDialog("确定");
        AlarmData alarm;
        try (Cursor saved = AlarmsData.queryAlarms(app.getContentResolver())) {
            assertTrue(saved.moveToFirst());
            alarm = new AlarmData(saved);
        }
        assertTrue(alarm.enabled);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, alarm.hour);
        at.set(Calendar.MINUTE, alarm.minute);
        String time = DateFormat.format(AlarmsData.is24HourFormat(app) ? "kk:mm" : "h:mm", at).toString();
        assertTrue(time, TestSupport.waitFor(() -> TestSupport.showsText(clock, time), 3000));

        // The alarm manager fires the alarm (the system's entry: no view leads there).
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if ("com.dradenix.mjweather.VOICE_ALARM_ALERT".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                next = a;
            }
        }
        assertNotNull(next);
        assertEquals(AlarmsData.computeAlarmTime(alarm), next.triggerAtTime);
        next.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(alarm.alarmId + 500);
        assertNotNull(n);
        Intent alert = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());

        // the notification's full-screen intent, which the system starts
        AlarmAlertActivity screen = TestSupport.launch(AlarmAlertActivity.class, alert);
        int day = Util.getCurrentDayIndex();
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(screen, city.mWeatherDayDetailInfoList.get(day).mLowTemperature + "°C"), 3000));
        // The clips of the clock's time (period of the day, hour, minutes) are fetched and joined before the forecast's seven.
        assertTrue(TestSupport.waitFor(PlayerUtil::isPlaying, 15000));
        assertTrue(new File(VoicePathManger.getInstance().getDefaultDir() + "noon_zh_1.mp3").length() > 0);
        File joined = screen.getFileStreamPath("Voice_forecast.mp3");
        assertTrue(String.valueOf(joined.length()), joined.length() > 9 * 15000);

        TestSupport.tap(screen, R.id.button_stop);
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(alarm.alarmId + 500));
    }
}
