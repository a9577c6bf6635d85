/*
 * Simulates a first run. Leftover statics are cleared, external storage is mounted, frames are
 * made manual, saved cities are emptied, location permission is granted and a GPS fix near Beijing
 * is injected, all before the splash screen starts. The run must pass through the first-run
 * add-city screen to the tutorial, which is swiped with drawn frames. The test expects four page
 * dots and the partner app's page, with its download box ticked, third. The last page's button
 * must open MainActivity, finish the tutorial and start a download file.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The first-run tutorial and its partner-app page: on a first run the start fetches the channel's partner app,
 * the located city is added and the tutorial shows its pages, the partner's among them; the last page's button
 * opens the main screen and downloads the partner app.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /** The first run from the start on a phone whose GPS has a fix (Beijing), up to the tutorial. */
    private static LiveViewTutorialActivity firstRun() {
        Ui.forgetPreviousApp();
        server();
        // With storage mounted, the download can write under PATH_SD_DOWNLOAD_FILE, where the test
        // looks for the file at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the choreographer paused, frames advance only when the looper is idled. Ui.frames
        // and swipeLeft then drive the pager's scrolling at 16 ms per frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The global city list is emptied so that the start finds no saved city; the next step
        // requires it to open AddCityFirstRunActivity.
        WeatherData.getAllCityWeathers().clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        // The fix is injected before the splash screen launches, so location is already known when
        // the first run adds the located city.
        shadowOf(locations).simulateLocation(fix);
        AddCityFirstRunActivity add = Ui.follow(launch(CSplashScreen.class), AddCityFirstRunActivity.class);
        return Ui.follow(add, LiveViewTutorialActivity.class);
    }

    /** Swipes the tutorial on to its next page as a user does. */
    private static void next(LiveViewTutorialActivity tutorial) {
        Ui.swipeLeft(tutorial.findViewById(R.id.view_group_id));
        Ui.frames(tutorial, 1000);
    }

    @Test
    public void partnerPageIsShownAndTheLastPageOpensTheMainScreenAndTheDownload() {
        LiveViewTutorialActivity tutorial = firstRun();
        // Four dots mean four pages, so two swipes land on the third page, which must be the
        // partner app's.
        assertEquals(4, ((LinearLayout) tutorial.findViewById(R.id.ll_dot_container)).getChildCount());
        next(tutorial);
        next(tutorial);
        assertNotNull(TestSupport.findSeen(tutorial, R.id.riv_app_image));
        CheckBox download = (CheckBox) TestSupport.findSeen(tutorial, R.id.cb_checkbox);
        assertTrue(download.isChecked());
        next(tutorial);
        Ui.tap(tutorial, R.id.btn_open_moji);
        Intent[] main = new Intent[1];
        // The one-slot array keeps the intent polled inside the lambda. getNextStartedActivity
        // removes each intent it returns, so intents without a component or for other screens are
        // dropped until MainActivity's appears.
        assertTrue(waitFor(() -> (main[0] = shadowOf(tutorial).getNextStartedActivity()) != null && main[0].getComponent() != null
                && MainActivity.class.getName().equals(main[0].getComponent().getClassName()), 3000));
        assertTrue(tutorial.isFinishing());
        assertFalse(Gl.hasNewVersion());
        File apk = new File(Constants.PATH_SD_DOWNLOAD_FILE, "com.dradenix.wallpaper304.bind.apk");
        File part = new File(Constants.PATH_SD_DOWNLOAD_FILE, "com.dradenix.wallpaper304.bind.apk.xxx");
        // Either the finished apk or its .xxx partial file counts, since the download may still be
        // running when the wait ends.
        assertTrue(waitFor(() -> apk.length() > 0 || part.length() > 0, 10000));
    }
}
