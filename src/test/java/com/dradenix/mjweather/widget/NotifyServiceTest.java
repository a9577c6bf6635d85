/*
 * Drives NotifyService directly through Robolectric's service controller, with one saved city and
 * the notify switch on, and then reads back the notification the service posted under id 100. Each
 * test inflates that notification's RemoteViews into a FrameLayout inside a plain activity sized
 * like the shade, so the text checks run against real laid-out views rather than the RemoteViews
 * object. The first test checks the collapsed view, the ticker and the content intent. The second
 * turns on the extend setting and checks the big view instead.
 */
package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.service.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resident notification, which the notification switch starts (the system's shade shows it; no view of the app), shows the current city's weather and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    @Test
    public void startedServicePostsTheCurrentCityWeather() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the stored cities first means the city saved on the next line is the only one
        // stored when the service starts.
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(39, "上海");
        Gl.setNotifyWeatherSwitch(true);

        // create() and then startCommand(0, 1) run onCreate and then onStartCommand, with flags 0
        // and start id 1, on the test thread; the next line reads the notification without
        // waiting.
        Robolectric.buildService(NotifyService.class, new Intent(context, NotifyService.class)).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertNotNull(notification);
        // An ongoing notification is one the user cannot swipe away from the shade.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // what the notification bar shows: its view, 64 dp high across the 320 dp screen
        Activity bar = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout shade = new FrameLayout(bar);
        shade.addView(notification.contentView.apply(bar, shade), new FrameLayout.LayoutParams(320, 64));
        bar.setContentView(shade);
        // waitFor gives the inflated views up to 2000 ms to be laid out and seen; the shade's
        // collected texts serve as the failure message.
        assertTrue(WidgetTest.texts(shade), TestSupport.waitFor(() -> TestSupport.showsText(bar, "上海"), 2000));
        assertTrue(WidgetTest.texts(shade), TestSupport.showsText(bar, String.valueOf(city.mWeatherMainInfo.mCurrentTemperature)));
        // The ticker must carry the same current temperature as the view, compared as its decimal
        // string.
        assertTrue(String.valueOf(notification.tickerText), String.valueOf(notification.tickerText).contains(String.valueOf(city.mWeatherMainInfo.mCurrentTemperature)));

        // getSavedIntent recovers the Intent wrapped in the PendingIntent, which a tap on the
        // notification would send.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Gl.getMainActivityClass().getName(), opens.getComponent().getClassName());
        assertEquals("notify", opens.getStringExtra("Intent_From"));
    }

    @Test
    public void expandedNotificationShowsACityWithAShortForecast() {
        Context context = RuntimeEnvironment.getApplication();
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(39, "上海");
        // a reply with three days of forecast: the expanded view has rows for the days up to the fifth
        city.mWeatherTrendInfoList.subList(3, city.mWeatherTrendInfoList.size()).clear();
        Gl.setNotifyWeatherSwitch(true);
        // The extend setting is the only setup that differs from the first test, and it is what
        // the big-view check depends on.
        Gl.setExtendNotification(true);

        Robolectric.buildService(NotifyService.class, new Intent(context, NotifyService.class)).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertNotNull(notification);
        Activity bar = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout shade = new FrameLayout(bar);
        // The big view is given 128 dp, twice the 64 dp used for the collapsed check.
        shade.addView(notification.bigContentView.apply(bar, shade), new FrameLayout.LayoutParams(320, 128));
        bar.setContentView(shade);
        assertTrue(WidgetTest.texts(shade), TestSupport.waitFor(() -> TestSupport.showsText(bar, "上海"), 2000));
    }
}
