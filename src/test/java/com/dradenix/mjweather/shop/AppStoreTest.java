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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.appstore.AppStoreClassifyActivity;
import com.dradenix.mjweather.activity.appstore.AppStoreDetailActivity;
import com.dradenix.mjweather.activity.appstore.AppStorePictureAdActivity;
import com.dradenix.mjweather.activity.appstore.AppStoreSelectorActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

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
        // the app's three screenshots lie side by side in the header's picture row
        AdapterView<?> shots = detail.findViewById(R.id.image_hsv);
        assertTrue(waitFor(() -> shots.getAdapter() != null && shots.getAdapter().getCount() == 3 && shots.getChildCount() > 0, 5000));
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
    public void classifyBannerListsCategoriesThatOpenTheirApps() {
        // the first tab's second picture ad is its category list
        AppStoreSelectorActivity store = launch(AppStoreSelectorActivity.class);
        View[] banner = new View[1];
        assertTrue(ShopTestViews.dump(store), waitFor(() -> (banner[0] = store.findViewById(R.id.appstore_game_banner_ranking)) != null
                && banner[0].isShown(), 10000));
        ShopTestViews.tap(banner[0]);
        Intent open = nextStarted(store, 3000);
        assertEquals(AppStoreClassifyActivity.class.getName(), open.getComponent().getClassName());
        AppStoreClassifyActivity classify = launch(AppStoreClassifyActivity.class, open);
        assertTrue(ShopTestViews.dump(classify), waitFor(() -> showsText(classify, "工具") && showsText(classify, "休闲游戏")
                && showsText(classify, "出行"), 10000));
        // a category row names how many apps it holds, and opens its app list
        View row = (View) findText(classify.getWindow().getDecorView(), "休闲游戏").getParent();
        assertTrue(((TextView) row.findViewById(R.id.tv_classify_num)).getText().toString().contains("1"));
        ListView list = classify.findViewById(R.id.ll_classify_listview);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Intent apps = nextStarted(classify, 3000);
        assertEquals(AppStorePictureAdActivity.class.getName(), apps.getComponent().getClassName());
        assertEquals(2, apps.getIntExtra("requestId", -1));
        assertEquals("休闲游戏", apps.getStringExtra("requestName"));
    }

    @Test
    public void mainScreenLearnsOfTheStoreAndItsNewApps() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WeatherData.getAllCityWeathers().clear();
        launch(MainActivity.class);
        // the store holds four apps, all added since the app last looked (never)
        assertTrue(waitFor(() -> Gl.getShowApp() == 1 && Gl.getAppStoreNewCount() == 4, 10000));
        assertTrue(Gl.getAppStoreNewTimeStamp() > System.currentTimeMillis() - 86400_000L * 2);
    }

    @Test
    public void pictureAdListsTheAppsOfItsCategory() {
        // what a category row of the category list passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStorePictureAdActivity.class);
        intent.putExtra("requestId", 3);
        intent.putExtra("requestName", "出行");
        AppStorePictureAdActivity list = launch(AppStorePictureAdActivity.class, intent);
        assertTrue(ShopTestViews.dump(list), waitFor(() -> showsText(list, "公交查询"), 10000));
        assertFalse(showsText(list, "手电筒"));
    }
}
