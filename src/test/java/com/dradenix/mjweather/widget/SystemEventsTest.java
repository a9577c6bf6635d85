/*
 * Sends system broadcasts to the application and checks what MojiReceiver starts and schedules.
 * startedServices drains Robolectric's queue of started-service intents. Calling it before a
 * broadcast discards earlier starts, so calling it afterwards returns only what the broadcast
 * caused. The boot test saves an enabled alarm and clears the pending alarms, then checks that
 * boot starts two services and schedules both the voice alarm and the weather update. The time
 * test shows that time, zone and date changes reset the auto-update time only when the last reset
 * is more than 15 minutes old.
 */
package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.service.NotifyService;
import com.dradenix.mjweather.service.ScreenService;
import com.dradenix.mjweather.service.WeatherUpdateService;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** MojiReceiver's housekeeping on the system's broadcasts, which no view gives. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {

    /**
     * Each getNextStartedService call removes one entry, so the loop empties the queue; the list
     * holds component class names in start order.
     */
    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<String>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void bootRestartsServicesAndReArmsTheAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmData alarm = new AlarmData();
        alarm.hour = 7;
        alarm.minute = 30;
        alarm.enabled = true;
        AlarmsData.addAlarm(app, alarm);
        // With auto update on, boot is expected to schedule WeatherUpdateService as well.
        Gl.setAutoUpdate(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A reboot leaves no pending alarm behind.
        AlarmsData.disableAlert(app);
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Discards services started during setup, so the list taken after boot holds only what
        // boot starts.
        startedServices(app);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> started = startedServices(app);
        assertTrue(started.toString(), started.contains(ScreenService.class.getName()));
        assertTrue(started.toString(), started.contains(NotifyService.class.getName()));
        List<String> pending = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // An alarm's intent is named by its component when it has one and by its action
            // otherwise, so explicit services and action broadcasts share one list.
            pending.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
            if ("com.dradenix.mjweather.VOICE_ALARM_ALERT".equals(i.getAction())) {
                // The voice alarm must be due exactly when computeAlarmTime says the saved 07:30
                // alarm should fire.
                assertEquals(AlarmsData.computeAlarmTime(alarm), a.triggerAtTime);
            }
        }
        assertTrue(pending.toString(), pending.contains("com.dradenix.mjweather.VOICE_ALARM_ALERT"));
        assertTrue(pending.toString(), pending.contains(WeatherUpdateService.class.getName()));
    }

    @Test
    public void timeChangesResetTheAutoUpdateAtMostOnceIn15Minutes() {
        Application app = RuntimeEnvironment.getApplication();
        Gl.setAutoUpdate(true);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first change records a reset time greater than zero.
        long first = Gl.getResetAutoUpdateTime();
        assertTrue(first > 0);

        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A zone change right after the first falls inside the 15-minute window, so the stored
        // time stays as it was.
        assertEquals(first, Gl.getResetAutoUpdateTime());

        // The last reset was 16 minutes ago: the next change resets again.
        Gl.saveResetAutoUpdateTime(first - 16 * 60 * 1000L);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The check uses >= rather than > because the clock may not have moved since first; either
        // way, the stored time has moved off first minus 16 minutes.
        assertTrue(Gl.getResetAutoUpdateTime() >= first);
    }
}
