/*
 * Opens the settings screen from the weather page of one saved city, waits until the version row
 * shows the has-new-version text, then taps the row and waits for a dialog that is showing.
 */
package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub, reached from the Me tab, checks the version against the update server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void versionCheckFindsTheServersNewerVersion() {
        MainScreen.freshStart();
        MainScreen.saveCity(2, "北京");
        WeatherSettingActivity activity = MainScreen.openSettings(MainScreen.open());
        String hasNew = activity.getString(R.string.has_new_version);
        // Both must hold in the same poll: scrollTo must find the version row, and the screen must
        // show the new-version text.
        assertTrue("automatic check", TestSupport.waitFor(() -> MainScreen.scrollTo(activity, R.id.rl_check_version) != null
                && TestSupport.showsText(activity, hasNew), 5000));

        TestSupport.tap(activity, R.id.rl_check_version);
        assertTrue("new-version dialog", TestSupport.waitFor(() -> {
            // ShadowDialog.getLatestDialog returns null when no dialog has been created, which the
            // next line guards against.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        }, 5000));
    }
}
