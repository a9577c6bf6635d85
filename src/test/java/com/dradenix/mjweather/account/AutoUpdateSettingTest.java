/*
 * Opens the auto-update screen from settings and enters intervals through its dialog. It checks
 * the stored interval, the shown label and the repeat period of the alarm for
 * WeatherUpdateService. It then turns the switch off and on again to check that the alarm returns
 * with the kept interval.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.AutoUpdateSettingActivity;
import com.dradenix.mjweather.service.WeatherUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Background auto update: its switch, its interval (0.5 to 24 h) and the alarm that runs it. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateSettingTest {

    /**
     * Opens the interval dialog, types the hours as text and confirms with OK. The value therefore
     * passes through the same parsing and range check that a user's input would.
     */
    private static void enterInterval(AutoUpdateSettingActivity activity, String hours) {
        Ui.tap(activity, R.id.intervalLayout);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.edittext_update_inteval);
        input.setText(hours);
        Ui.tapInDialog(activity.getString(R.string.ok));
    }

    @Test
    public void newIntervalIsKeptAndReschedulesTheUpdateAlarm() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        AutoUpdateSettingActivity activity = Ui.open(settings, R.id.rl_update, AutoUpdateSettingActivity.class);
        assertTrue(showsText(activity, "3" + activity.getString(R.string.hour)));

        // 30 lies outside 0.5 to 24, so it is rejected and the default of 3 hours stays.
        enterInterval(activity, "30");
        assertEquals(3f, Gl.getUpdateInterval(), 0f);

        enterInterval(activity, "1.5");
        assertEquals(1.5f, Gl.getUpdateInterval(), 0f);
        assertTrue(showsText(activity, "1.5" + activity.getString(R.string.hour)));
        // 1.5 h is 90 min, so 90 × 60 × 1000 = 5,400,000 ms between runs.
        assertEquals(90 * 60 * 1000L, Ui.alarmFor(WeatherUpdateService.class).interval);

        // On this screen the auto-update switch has the id named autoShareSwitch.
        Ui.tap(activity, R.id.autoShareSwitch);
        assertFalse(Gl.getAutoUpdate());
        Ui.tap(activity, R.id.autoShareSwitch);
        assertTrue(Gl.getAutoUpdate());
        assertEquals(90 * 60 * 1000L, Ui.alarmFor(WeatherUpdateService.class).interval);
    }
}
