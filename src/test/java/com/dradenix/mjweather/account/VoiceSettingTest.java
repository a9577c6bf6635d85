/*
 * Covers the voice alarm list in the settings. An alarm added through the time dialog must appear
 * in the list and be scheduled with the alarm manager. Opening its row and deleting it must then
 * remove both. alert() finds the scheduled alarm by the intent action it carries. The second test
 * opens the more menu, a popup window, and taps its help item.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.VoiceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** A voice weather alarm added is listed with its time and set, and deleted from its opened row; the more menu. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingTest {

    /** The voice alert pending with the alarm manager, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alert() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms are told apart by the saved intent's action, so alarms that the start sets
            // for other work are skipped.
            if ("com.dradenix.mjweather.VOICE_ALARM_ALERT".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        // Null means no alarm with this action is pending, which the delete check relies on.
        return null;
    }

    @Test
    public void addedAlarmIsListedAndScheduled() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        VoiceSettingActivity activity = Ui.open(settings, R.id.rl_clock, VoiceSettingActivity.class);
        assertTrue(activity.findViewById(R.id.layout_voice_empty).isShown());
        Ui.tap(activity, R.id.fl_voice_setting_add_voice);
        // The hour and minute are set on the picker directly, not by touch; 21:05 is the value
        // every later check looks for.
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        picker.setCurrentHour(21);
        picker.setCurrentMinute(5);
        Ui.tapInDialog(activity.getString(R.string.ok));
        // a 12-hour phone shows 9:05 and the afternoon mark, a 24-hour one 21:05
        assertTrue(waitFor(() -> showsText(activity, "21:05")
                || showsText(activity, "9:05") && showsText(activity, activity.getString(R.string.pm)), 5000));
        Calendar at = Calendar.getInstance();
        // The trigger time is read back in the default time zone. Picking 21:05 gives HOUR_OF_DAY
        // 21 and MINUTE 5, whichever day the alarm falls on.
        at.setTimeInMillis(alert().triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // the row opens to its days, vibration and delete
        Ui.tap(activity, R.id.arrow);
        // A second of drawn frames lets the opening row settle, so the delete button is on screen
        // when it is tapped.
        Ui.frames(activity, 1000);
        Ui.tap(activity, R.id.delete);
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(() -> !showsText(activity, "9:05") && !showsText(activity, "21:05"), 5000));
        assertNull(alert());
    }

    @Test
    public void moreMenuOffersTheHelp() {
        VoiceSettingActivity activity = Ui.open(Ui.settings(Ui.meTab()), R.id.rl_clock, VoiceSettingActivity.class);
        Ui.tap(activity, R.id.fl_voice_setting_more_selection);
        // The menu is a popup window, not a dialog, so it is reached through the application's
        // latest popup rather than ShadowDialog.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestSupport.findText(menu, activity.getString(R.string.setting_check_version)) != null);
        // This tap goes straight to TestSupport.tap, not through Ui.tap, so it must first wait
        // past the 500 ms double-tap guard itself.
        Ui.pause();
        TestSupport.tap(menu.findViewById(R.id.fl_voice_setting_more_help));
        assertTrue(Ui.dialogShows(activity.getString(R.string.download_hint)));
    }
}
