/*
 * Feeds package-manager broadcasts straight into PackageReceiver.onReceive and checks the app
 * state the receiver leaves behind. The upgrade test first builds what an older install would have
 * left on disk and in settings. It then delivers ACTION_PACKAGE_REPLACED for the app's own package
 * and checks the stored version, the replaced city database, the reset hot area, the alarm
 * migrated into the current alarm store and that alarm's entry in AlarmManager. The skin test
 * delivers two removals and shows that only removing the skin in use changes the current skin.
 */
package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.receiver.PackageReceiver;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/** The app's own upgrade and a skin pack's removal, as the package manager broadcasts them (no view leads there). */
@RunWith(RobolectricTestRunner.class)
public class PackageEventsTest {

    /** Hands the broadcast to the manifest receiver as the package manager does (Robolectric matches no package-scheme filter). */
    private static void deliver(Application app, Intent intent) {
        // Each call uses a fresh receiver and runs it synchronously; anything the receiver posts
        // to the main looper runs only once the caller idles that looper.
        new PackageReceiver().onReceive(app, intent);
    }

    @Test
    public void upgradeMigratesLegacyAlarmsAndResetsStaleState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the previous version left: a voice alarm in its own table, the old city db, a calendar hot area.
        File legacy = app.getDatabasePath("mojivoice.db");
        legacy.getParentFile().mkdirs();
        // The legacy table is built with raw SQL, so the receiver finds the schema of an older
        // install.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(legacy, null);
        db.execSQL("CREATE TABLE VoiceAlarm(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, Switch integer, Hour integer, Minute integer, RepeatMode integer)");
        // This inserts one enabled row at 06:45 with RepeatMode 0, the values the checks after
        // migration look for.
        db.execSQL("INSERT INTO VoiceAlarm(Switch, Hour, Minute, RepeatMode) VALUES (?, ?, ?, ?)", new Object[] {1, 6, 45, 0});
        db.close();
        File cityDb = app.getDatabasePath("mojicity9.db");
        // Deleting first lets createNewFile succeed even if an earlier run left the file behind.
        // It also leaves the file empty, so a nonzero length afterwards shows the file was
        // overwritten.
        cityDb.delete();
        assertTrue(cityDb.createNewFile());
        // This stores a hot-area value for slot 2 of the 4x1 size, which the upgrade is expected
        // to replace.
        Gl.saveHotAreaCustomLoaderValue("huangli|huangli", 2, "4x1");

        deliver(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.dradenix.mjweather")));
        // Idling the main looper runs whatever the receiver posted before any state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1005091802, Gl.getCurrentVersion());
        // the old city database gave way to the packaged one (read again for the cities' names)
        assertTrue(cityDb.length() > 0);
        assertEquals("phone_clock|phone_clock", Gl.getHotAreaCustomLoaderValue(2, "4x1"));
        AlarmData migrated = null;
        // try-with-resources closes the cursor even if building an AlarmData from a row throws.
        try (Cursor c = AlarmsData.queryAlarms(app.getContentResolver())) {
            while (c.moveToNext()) {
                AlarmData a = new AlarmData(c);
                // The alarm is matched by its time alone, so any other stored alarms do not affect
                // the check.
                if (a.hour == 6 && a.minute == 45) {
                    migrated = a;
                }
            }
        }
        assertTrue(migrated != null && migrated.enabled);
        // 0x7f has the seven low bits set; this is the value expected from the legacy row's
        // RepeatMode 0.
        assertEquals(0x7f, migrated.daysOfWeek.getBits());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean armed = false;
        // Any scheduled PendingIntent whose saved intent carries the voice alarm action counts,
        // and |= keeps armed true once one matches.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            armed |= "com.dradenix.mjweather.VOICE_ALARM_ALERT".equals(shadowOf(a.operation).getSavedIntent().getAction());
        }
        assertTrue(armed);
    }

    @Test
    public void removingTheSkinInUseFallsBackToTheBuiltInSkin() {
        Application app = RuntimeEnvironment.getApplication();
        Gl.saveCurrentSkinDir("skin7");
        // Removing a skin package other than the one in use must leave the current skin directory
        // unchanged.
        deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.mojichina.weather.skin8")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("skin7", Gl.getCurrentSkinDir());

        deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.mojichina.weather.skin7")));
        shadowOf(Looper.getMainLooper()).idle();
        // ORG is the directory the current skin falls back to once the skin in use is gone.
        assertEquals("ORG", Gl.getCurrentSkinDir());
    }
}
