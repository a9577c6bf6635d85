package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** W18: the settings hub checks the version against the update server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void versionCheckFindsTheServersNewerVersion() {
        TestSupport.server();
        WeatherSettingActivity activity = TestSupport.launch(WeatherSettingActivity.class);
        String hasNew = activity.getString(R.string.has_new_version);
        assertTrue("automatic check", TestSupport.waitFor(() -> TestSupport.showsText(activity, hasNew), 5000));

        activity.findViewById(R.id.rl_check_version).performClick();
        assertTrue("new-version dialog", TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        }, 5000));
    }
}
