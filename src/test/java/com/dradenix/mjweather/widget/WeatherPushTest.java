package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.service.WeatherWarnPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B3: the daily alarm's broadcast starts the push service, which posts the day's weather from the server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPushTest {

    @Test
    public void dailyAlarmBroadcastPostsTheDaysWeather() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(2, "北京");
        Gl.setWeatherWarnEnable(true);
        Gl.setPushEnable(true);

        app.sendBroadcast(new Intent("com.dradenix.mjweather.UNUSUAL_WEATHER_ALERT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(WeatherWarnPushService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildIntentService(WeatherWarnPushService.class, started).create().handleIntent();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PUSH_TYPE.EVERDAY_WEATHER.ordinal() * 500 + 1001);
        assertNotNull(n);
        String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(city.mWeatherMainInfo.mWeatherPush, text);
        org.junit.Assert.assertTrue(text, text.startsWith("北京 "));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("everyday_weather", opens.getStringExtra("intenttype"));
    }
}
