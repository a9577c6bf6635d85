package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.appstore.AppStoreDetailActivity;
import com.dradenix.mjweather.activity.appstore.AppStorePictureAdActivity;

import com.dradenix.mjweather.activity.appstore.AppStoreSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The app store: home tabs, lists, detail, APK download and install. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    @Before
    public void setUp() {
        server();
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void homeShowsTabsAndApps() {
        AppStoreSelectorActivity store = launch(AppStoreSelectorActivity.class);
        assertTrue(ShopTestViews.dump(store), waitFor(() -> showsText(store, "手电筒") && showsText(store, "公交查询"), 10000));
    }

    @Test
    public void appDetailDownloadsTheApkAndStartsItsInstall() {
        AppStoreSelectorActivity store = launch(AppStoreSelectorActivity.class);
        assertTrue(waitFor(() -> showsText(store, "手电筒"), 10000));
        ShopTestViews.tap((View) findText(store.getWindow().getDecorView(), "手电筒").getParent());
        Intent open = nextStarted(store, 3000);
        assertNotNull(open);
        AppStoreDetailActivity detail = launch(AppStoreDetailActivity.class, open);
        assertTrue(ShopTestViews.dump(detail), waitFor(() -> showsText(detail, "一键点亮"), 10000));
        Button download = detail.findViewById(R.id.app_detail_download);
        ShopTestViews.tap(download);
        Intent[] install = new Intent[1];
        assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 15000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void pictureAdListsTheAppsOfItsCategory() {
        // what a banner of the store's first tab passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStorePictureAdActivity.class);
        intent.putExtra("requestId", 3);
        intent.putExtra("requestName", "出行");
        AppStorePictureAdActivity list = launch(AppStorePictureAdActivity.class, intent);
        assertTrue(ShopTestViews.dump(list), waitFor(() -> showsText(list, "公交查询"), 10000));
        assertFalse(showsText(list, "手电筒"));
    }
}
