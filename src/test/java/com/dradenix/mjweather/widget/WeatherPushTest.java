/*
 * Tests the app's weather push path. A broadcast with the UNUSUAL_WEATHER_ALERT action must start
 * WeatherWarnPushService, whose recorded intent is then run directly so its notifications are
 * posted before the assertions. Each test clears the saved cities, seeds one through WidgetTest's
 * helpers against the stub server, and turns on both the warning and push settings in Gl. It then
 * looks the notification up by the id PUSH_TYPE ordinal * 500 + 1001. The warning tests depend on
 * the stub data holding at least one city whose forecast carries a warning.
 */
package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.settings.UnusualDialogActivity;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.service.WeatherWarnPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The daily alarm's broadcast starts the push service, which posts the day's weather and the severe-weather warning from the server. The alarm's broadcast and the notification's tap are the system's (no view leads there); the card is the screen the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPushTest {

    @Test
    public void dailyAlarmBroadcastPostsTheDaysWeather() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(2, "北京");
        Gl.setWeatherWarnEnable(true);
        Gl.setPushEnable(true);

        // Delivery to the app's receiver waits on the main looper, so idling it must come before
        // asking which service was started.
        app.sendBroadcast(new Intent("com.dradenix.mjweather.UNUSUAL_WEATHER_ALERT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(WeatherWarnPushService.class.getName(), started.getComponent().getClassName());

        // Starting a service is only recorded here, not run; building it from that intent and
        // calling handleIntent runs its work on this thread, so the notification exists on return.
        Robolectric.buildIntentService(WeatherWarnPushService.class, started).create().handleIntent();

        // The id is the push type's ordinal times 500 plus 1001; for example, ordinal 0 gives 1001
        // and ordinal 2 gives 2001.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PUSH_TYPE.EVERDAY_WEATHER.ordinal() * 500 + 1001);
        assertNotNull(n);
        String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The text must be exactly the push line of the fetched weather, and it must begin with
        // the city name and a space.
        assertEquals(city.mWeatherMainInfo.mWeatherPush, text);
        org.junit.Assert.assertTrue(text, text.startsWith("北京 "));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The intenttype extra tells MainActivity which kind of push opened it.
        assertEquals("everyday_weather", opens.getStringExtra("intenttype"));
    }

    /** Seeded cities (stubs/server/data/cities.json); the server warns of what each city's forecast brings. */
    private static final int[] CITIES = {2, 39, 40, 41, 886, 888, 889, 1011, 1012, 1019, 1020, 1100, 1110, 1120, 1130, 1140,
            1150, 1151, 1160, 1161, 1170, 1180, 1190, 1200, 1210, 1220, 1230, 1231, 1240, 1260, 1290, 1300, 1310, 1311, 1340,
            1350, 1360, 1370, 1380, 1390, 1400, 1410};

    /**
     * These are the daily test's broadcast, idle and handleIntent steps, shared by the warning
     * tests. A receiver that starts no service fails here rather than at the notification lookup.
     */
    private static void runPushService(Application app) {
        app.sendBroadcast(new Intent("com.dradenix.mjweather.UNUSUAL_WEATHER_ALERT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildIntentService(WeatherWarnPushService.class, started).create().handleIntent();
    }

    /** The warning card the main screen opened, among the screens it started. */
    private static Intent startedCard(MainActivity main) {
        // A one-element array lets the polling lambda hand its result back out.
        Intent[] card = new Intent[1];
        TestSupport.waitFor(() -> {
            // Drains every activity the main screen started and keeps the last warning card among
            // them, skipping other screens. The result stays null if no card comes within 3
            // seconds.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (UnusualDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    card[0] = next;
                }
            }
            return card[0] != null;
        }, 3000);
        return card[0];
    }

    @Test
    public void severeWeatherIsNotifiedWithTheScreenOffAndShownAsACardInTheOpenApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        CityWeatherInfo city = null;
        // Tries the seeded cities in order, clearing before each, and stops at the first one with
        // a non-empty warning title. If none has one, city is the last city tried and the
        // assertion below fails with its message.
        for (int id : CITIES) {
            WidgetTest.noCities();
            city = WidgetTest.savedCityWithWeather(id, String.valueOf(id));
            if (!city.mWeatherMainInfo.mWarnTitle.isEmpty()) {
                break;
            }
        }
        String title = city.mWeatherMainInfo.mWarnTitle;
        String desc = city.mWeatherMainInfo.mWarnDesc;
        org.junit.Assert.assertFalse("a city with a warning today", title.isEmpty());
        Gl.setWeatherWarnEnable(true);
        Gl.setPushEnable(true);

        // Screen off: the warning comes as a notification that opens the main screen's warning card.
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // With the screen not interactive, the warning must come as a notification.
        runPushService(app);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PUSH_TYPE.UNUSUAL_WEATHER.ordinal() * 500 + 1001);
        assertNotNull(n);
        // The title is the city name followed directly by the warning title, with no separator.
        assertEquals(city.mWeatherMainInfo.mCityName + title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(desc, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(n.getLargeIcon());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("unusual_weather", opens.getStringExtra("intenttype"));
        // Launching with the notification's saved intent stands in for the user's tap, which the
        // system would deliver.
        MainActivity main = TestSupport.launch(MainActivity.class, opens);
        Intent card = startedCard(main);
        assertNotNull(card);
        assertEquals(title, card.getStringExtra("weather"));
        UnusualDialogActivity dialog = TestSupport.launch(UnusualDialogActivity.class, card);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(dialog, desc), 3000));

        // Screen on with the app in front: no notification, the open main screen shows the card.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Cancelling all notifications first means the null check below can only see a
        // notification from this second run.
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        runPushService(app);
        // The extra idle lets work the service posted to the main looper, including the main
        // screen's start of the card, run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PUSH_TYPE.UNUSUAL_WEATHER.ordinal() * 500 + 1001));
        // The earlier call drained the started-activity queue, so a card found here comes from the
        // second run.
        assertNotNull(startedCard(main));
    }

    @Test
    public void severeWeatherIsNotifiedWithTheScreenOnAndTheAppInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        CityWeatherInfo city = null;
        for (int id : CITIES) {
            WidgetTest.noCities();
            city = WidgetTest.savedCityWithWeather(id, String.valueOf(id));
            if (!city.mWeatherMainInfo.mWarnTitle.isEmpty()) {
                break;
            }
        }
        org.junit.Assert.assertFalse("a city with a warning today", city.mWeatherMainInfo.mWarnTitle.isEmpty());
        Gl.setWeatherWarnEnable(true);
        Gl.setPushEnable(true);

        // Screen on, no screen of the app open: its own process (the only one the system lists) is in the background.
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        // The process list is replaced with one entry, the app's own, marked cached, so the
        // service sees the app in the background while the screen is on.
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningAppProcessInfo own = am.getRunningAppProcesses().get(0);
        own.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(java.util.Collections.singletonList(own));
        runPushService(app);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PUSH_TYPE.UNUSUAL_WEATHER.ordinal() * 500 + 1001);
        assertNotNull(n);
        // Only the text is checked here; the title and the intent were covered by the screen-off
        // case.
        assertEquals(city.mWeatherMainInfo.mWarnDesc, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
