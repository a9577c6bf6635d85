package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** The app the "me" page offers is downloaded with its own notification and handed to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void cleanUpOfferDownloadsTheAppAndStartsItsInstall() {
        server();
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // the "me" tab's clean-up offers the security app, which is not installed
        MainActivity main = ShopTestViews.meTab(screens);
        // the page has asked the ad server which app to offer
        waitFor(() -> false, 1500);
        ShopTestViews.touch(main, R.id.ll_owner_home_pager_clear);
        Dialog[] offer = new Dialog[1];
        assertTrue(waitFor(() -> (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing(), 10000));
        ShopTestViews.touch(offer[0].findViewById(R.id.btn_clear_clear));

        Intent[] install = new Intent[1];
        assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 15000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals(new File(Constants.PATH_SD_DOWNLOAD_FILE, "com.tencent.qqpimsecure.apkcom.tencent.qqpimsecure"), apk);
        assertTrue(apk.length() > 0);
    }
}
