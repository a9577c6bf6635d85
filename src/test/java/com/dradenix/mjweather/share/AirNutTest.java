/*
 * Exercises the air-monitor row of the Me tab in both install states, each through
 * tapAirMonitorRow, which logs in, clears recorded starts and taps the row. When the package is
 * absent, the test accepts the install dialog, then polls for up to 15 seconds, tapping a download
 * button whenever a showing dialog has one, until an ACTION_VIEW intent for the downloaded APK is
 * started. When the package manager reports it installed and resolves its jump intent, the row
 * must start its splash screen with the session extras.
 */
package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The air monitor app, from the Me tab's row: opened with the session when installed, else fetched from the app store and offered for install. */
@RunWith(RobolectricTestRunner.class)
public class AirNutTest {

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * returns null if none matches, so callers test for it.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The air-monitor row of the Me tab, logged in, touched. */
    static MainActivity tapAirMonitorRow() {
        MainActivity me = ShareFixture.logIn();
        // Cleared so the next recorded start is the one the row's tap causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Ui.tap(me, R.id.ll_owner_home_pager_nut);
        return me;
    }

    @Test
    public void notInstalledItIsDownloadedAndOfferedForInstall() {
        // External storage is marked mounted before the tap, as the download needs a card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
        MainActivity me = tapAirMonitorRow();
        assertTrue(Ui.dialogShows(me.getString(R.string.airnut_desc)));
        Ui.tapInDialog(me.getString(R.string.install_btn));

        // A one-element array lets the polling lambda hand the found intent out to the asserts
        // below.
        Intent[] install = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> {
            Dialog wifi = ShadowDialog.getLatestDialog();
            // The latest dialog may not be showing on an early poll, so the download button is
            // only searched for once it is.
            Button download = wifi.isShowing() ? button(wifi.getWindow().getDecorView(), me.getString(R.string.download)) : null;
            if (download != null && TestSupport.seen(download)) {
                TestSupport.tap(download);
            }
            install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents other than ACTION_VIEW are taken off the queue and ignored, and polling goes
            // on.
            return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
        }, 15000));
        // The MIME type Android uses for package archives, so the system installer is what opens
        // it.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("MojiAirNut.apk"));
        assertEquals("3.2.0", Gl.getAirNutVersion());
    }

    @Test
    public void installedItOpensWithTheSession() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dradenix.airnut";
        // Registers the package so the app finds it installed and takes the open branch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent jump = new Intent("com.dradenix.airnut.action.JUMP")
                .setComponent(new ComponentName("com.dradenix.airnut", "com.dradenix.airnut.activity.entry.SplashActivity"));
        ResolveInfo splash = new ResolveInfo();
        splash.activityInfo = new ActivityInfo();
        splash.activityInfo.packageName = "com.dradenix.airnut";
        splash.activityInfo.name = "com.dradenix.airnut.activity.entry.SplashActivity";
        // Without this resolve entry the jump intent matches no activity, so the splash screen
        // could not be started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(jump, splash);

        MainActivity me = tapAirMonitorRow();
        Intent started = TestSupport.nextStarted(me, 3000);
        assertEquals("com.dradenix.airnut.activity.entry.SplashActivity", started.getComponent().getClassName());
        // The extra carries the enum's ordinal; the default -1 makes a missing extra fail.
        assertEquals(AirNutIntentUtil.JumpType.FROM_OWNER_PAGE.ordinal(), started.getIntExtra("jump_from", -1));
        assertEquals("10002", started.getStringExtra("snsId"));
        // The session passed along must be the one the app holds after logIn.
        assertEquals(Gl.getSessionID(), started.getStringExtra("sessionId"));
        assertTrue(started.getBooleanExtra("isLogin", false));
    }
}
