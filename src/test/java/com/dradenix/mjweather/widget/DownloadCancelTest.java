package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.appstore.Downloader;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The cancel button of an app download's notification reaches the download through the relay receiver. The download is started as the app store starts it (its screens are another area's); the notification is touched where the bar shows it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCancelTest {

    @Test
    public void cancelButtonStopsTheDownload() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // an earlier task holds the serial queue, so the download is still waiting to run when its cancel is touched
        CountDownLatch earlier = new CountDownLatch(1);
        new MojiAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    earlier.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        Downloader.getInstance(app).startDownload(false, 0, 1, "http://download.weatherapp.example/download/apps/com.example.clock.apk",
                "moji_", "77", "时钟", 1, 2, "feed", 0);

        Notification shown = null;
        for (Notification n : notifications.getAllNotifications()) {
            if (WidgetTest.texts(n.contentView.apply(app, new FrameLayout(app))).contains("时钟")) {
                shown = n;
            }
        }
        assertNotNull(ShadowToast.getTextOfLatestToast() + " " + notifications.size(), shown);
        assertTrue(AppUtil.packageVersionCodes.containsKey("77"));

        // the notification as the bar shows it (64 dp high across the 320 dp screen), its cancel button touched
        Activity bar = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout shade = new FrameLayout(bar);
        shade.addView(shown.contentView.apply(bar, shade), new FrameLayout.LayoutParams(320, 64));
        bar.setContentView(shade);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(bar, R.id.btn_cancle) != null, 2000));
        TestSupport.tap(bar, R.id.btn_cancle);
        shadowOf(Looper.getMainLooper()).idle();
        earlier.countDown();

        assertEquals(0, notifications.size());
        assertFalse(AppUtil.packageVersionCodes.containsKey("77"));
        boolean failed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            failed |= "com.dradenix.mjweather.appstore.package_download_failure".equals(sent.getAction()) && "77".equals(sent.getStringExtra("appid"));
        }
        assertTrue(failed);
    }
}
