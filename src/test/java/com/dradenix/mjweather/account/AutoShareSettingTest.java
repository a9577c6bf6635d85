/*
 * Toggles auto-share from the settings screen and checks each state in three places. These are the
 * stored flag, the enabled state of the first share-type switch, and whether an alarm targets
 * AutoShareService. The switch is first brought to off, whatever earlier runs left, so that each
 * later tap has a known effect.
 */
package com.dradenix.mjweather.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.AutoShareSettingActivity;
import com.dradenix.mjweather.service.AutoShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto-share to Weibo: switching it on sets the daily share alarm and frees the Weibo switch; off cancels it. */
@RunWith(RobolectricTestRunner.class)
public class AutoShareSettingTest {

    @Test
    public void switchSetsAndCancelsTheDailyShareAlarm() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        AutoShareSettingActivity activity = Ui.open(settings, R.id.rl_auto_share, AutoShareSettingActivity.class);
        boolean on = Gl.getEnableAutoShare();
        // Tapping only when it is on makes the starting state off either way.
        if (on) {
            Ui.tap(activity, R.id.autoShareSwitch);
        }
        assertFalse(Gl.getEnableAutoShare());
        assertFalse(activity.findViewById(R.id.switchType0).isEnabled());

        Ui.tap(activity, R.id.autoShareSwitch);
        assertTrue(Gl.getEnableAutoShare());
        assertTrue(activity.findViewById(R.id.switchType0).isEnabled());
        // Non-null means an alarm for the service exists. Turning the switch off below must remove
        // that alarm, not just clear the flag.
        assertNotNull(Ui.alarmFor(AutoShareService.class));

        Ui.tap(activity, R.id.autoShareSwitch);
        assertNull(Ui.alarmFor(AutoShareService.class));
    }
}
