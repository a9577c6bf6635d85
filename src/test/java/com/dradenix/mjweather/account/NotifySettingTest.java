/*
 * Opens the notification-bar weather settings and checks that the first colour name shows at the
 * start. It empties the services Robolectric recorded so far, then taps the weather switch. If the
 * switch was on, NotifyService must be stopped and a second tap turns it on again. Either way, the
 * next service started must be NotifyService. Picking the fourth colour must store 3, show that
 * colour's name in place of the first, and start NotifyService again.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.NotifySettingActivity;
import com.dradenix.mjweather.service.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather in the notification bar: switching it off and on, and its text colour. */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingTest {

    @Test
    public void switchStopsAndStartsTheNotificationAndColourIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        NotifySettingActivity activity = Ui.open(settings, R.id.rl_notify_setting, NotifySettingActivity.class);
        // The colour names come from the same array the dialog lists, so index 0 is the starting
        // colour and index 3 is the one stored as 3 below.
        String[] colours = app.getResources().getStringArray(R.array.notify_color_type);
        assertTrue(showsText(activity, colours[0]));
        // The starting state of the switch is not fixed here, so the test records it and branches
        // on it.
        boolean on = Gl.getNotifyWeatherSwitch();
        // the services the start ran before
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
        }

        // With the recorded queues emptied, the next started or stopped service read below comes
        // from the taps on this screen rather than from the earlier start.
        Ui.tap(activity, R.id.rl_weather);
        assertEquals(!on, Gl.getNotifyWeatherSwitch());
        // When the switch was on, one tap stops the service and a second starts it. When it was
        // off, the single tap already starts it. Both paths end with the switch on and
        // NotifyService started.
        if (on) {
            Intent stopped = shadowOf(app).getNextStoppedService();
            assertEquals(NotifyService.class.getName(), stopped.getComponent().getClassName());
            Ui.tap(activity, R.id.rl_weather);
            assertTrue(Gl.getNotifyWeatherSwitch());
        }
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Ui.tap(activity, R.id.rl_color);
        Ui.tapInDialog(colours[3]);
        assertEquals(3, Gl.getNotifyTextColor());
        assertTrue(showsText(activity, colours[3]));
        assertFalse(showsText(activity, colours[0]));
        // Changing the colour must also start NotifyService again.
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
