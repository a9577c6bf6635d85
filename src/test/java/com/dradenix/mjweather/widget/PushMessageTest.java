/*
 * Sends the push SDK's broadcast action to the application twice: once with action extra 10001,
 * carrying a JSON payload, and once with 10002, carrying a client id. For the first, the receiver
 * must start PushNotifyService; the test runs that intent service itself and then checks the
 * single notification's title, text and content intent. For the second, the test waits until the
 * settings record the saved city as the push city and keep the new client id.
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
import com.dradenix.mjweather.service.PushNotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The push SDK's broadcasts: a message becomes a notification that opens the app; a new client id is registered with the push server. Both come from the push SDK's broadcasts, which no view gives; the notification's tap is the system's. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushedCarLimitMessageIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        // Push is switched on first. The payload is JSON passed as UTF-8 bytes, not as a string
        // extra.
        Gl.setPushEnable(true);
        String payload = "{\"name\":\"carlimit\",\"title\":\"限行提醒\",\"alert\":\"明日限行尾号 3 和 8\",\"cityid\":\"2\"}";
        Intent push = new Intent("com.igexin.sdk.action.mjweather");
        // The action extra selects the message branch; taskid and messageid are sent along with
        // the payload.
        push.putExtra("action", 10001);
        push.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        push.putExtra("taskid", "t1");
        push.putExtra("messageid", "m1");
        app.sendBroadcast(push);

        Intent[] started = new Intent[1];
        // The receiver only starts the service. Its intent is polled for up to 5 s and captured so
        // the test can run the service itself.
        TestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 5000);
        assertNotNull(started[0]);
        assertEquals(PushNotifyService.class.getName(), started[0].getComponent().getClassName());
        // buildIntentService followed by handleIntent runs onHandleIntent on the test thread, so
        // the notification already exists on the next line.
        Robolectric.buildIntentService(PushNotifyService.class, started[0]).create().handleIntent();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted for the message.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("限行提醒", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("明日限行尾号 3 和 8", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Gl.getTabselectorClass().getName(), opens.getComponent().getClassName());
        // The payload's carlimit name must come out as CAR_LIMIT in the intent the notification
        // opens.
        assertEquals("CAR_LIMIT", opens.getStringExtra("Push_Type_Name"));
    }

    @Test
    public void newClientIdIsRegisteredWithThePushServer() {
        Application app = RuntimeEnvironment.getApplication();
        // City 39 is the only saved city, so it is the city the test expects to be recorded after
        // registration.
        WidgetTest.noCities();
        WidgetTest.savedCityWithWeather(39, "上海");
        Intent registered = new Intent("com.igexin.sdk.action.mjweather");
        registered.putExtra("action", 10002);
        registered.putExtra("clientid", "cid-4711");
        app.sendBroadcast(registered);

        // The server's acknowledgement is what records the city it now pushes for.
        assertTrue(TestSupport.waitFor(() -> Gl.getPushCityID() == 39, 5000));
        // By the time the city is recorded, the client id from the broadcast must also be stored.
        assertEquals("cid-4711", Gl.getPushClientId());
    }
}
