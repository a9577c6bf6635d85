package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TimePicker;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.VoiceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** S4: adding a voice weather alarm: it is listed with its time and the alarm clock is set. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingTest {

    @Test
    public void addedAlarmIsListedAndScheduled() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        VoiceSettingActivity activity = Ui.open(settings, R.id.rl_clock, VoiceSettingActivity.class);
        assertTrue(activity.findViewById(R.id.layout_voice_empty).isShown());
        Ui.tap(activity, R.id.fl_voice_setting_add_voice);
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(() -> showsText(activity, "06:45") || showsText(activity, "6:45"), 5000));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
