/*
 * Drives the push-notification settings screen, opened from the Me tab's settings page. The master
 * checkbox is tapped twice. After each tap the test checks two things together: the stored push
 * flag, and whether the group of single switches is shown. The second tap must bring back the
 * starting state.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.server;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.MessageNotificationSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push notifications: the master switch turns push off (hiding the single switches) and on again. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationSettingTest {

    @Test
    public void masterSwitchTurnsPushOffAndOn() {
        // server() is called before any screen opens, and its result is not used here.
        server();
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        MessageNotificationSettingActivity activity = Ui.open(settings, R.id.rl_message_setting, MessageNotificationSettingActivity.class);
        // The test needs push on and the single switches visible at the start, because the two
        // taps below rely on that to go off and back on.
        assertTrue(Gl.getPushEnable());
        assertTrue(activity.findViewById(R.id.ll_detail_swithes).isShown());

        Ui.tap(activity, R.id.checkbox_total);
        assertFalse(Gl.getPushEnable());
        assertFalse(activity.findViewById(R.id.ll_detail_swithes).isShown());

        Ui.tap(activity, R.id.checkbox_total);
        assertTrue(Gl.getPushEnable());
        assertTrue(activity.findViewById(R.id.ll_detail_swithes).isShown());
    }
}
