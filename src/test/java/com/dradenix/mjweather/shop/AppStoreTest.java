/*
 * Tests the app store, opened from the Me tab's store row. `setUp` prepares each test: it makes
 * the ad stub name the JSON ad list (useThisAd = 1), mounts external storage, and saves one city,
 * 北京 with id 2, whose weather fetch must succeed. `tearDown` puts useThisAd back because the stub
 * server is shared. The tests cover the home tabs, the detail screen's APK download and the
 * install intent it starts, and the red dot a downloaded game puts on the Me tab. Others follow
 * category lists into their apps and check the new-app count the main screen records.
 */
package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.onlyCity;
import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.findSeen;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.appstore.AppStoreClassifyActivity;
import com.dradenix.mjweather.activity.appstore.AppStoreDetailActivity;
import com.dradenix.mjweather.activity.appstore.AppStorePictureAdActivity;
import com.dradenix.mjweather.activity.appstore.AppStoreSelectorActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.Ads;

/** The app store, reached from the Me tab's row 应用推荐: home tabs, lists, detail, APK download and install. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        // the weather names the JSON ad list, under which the Me tab lists the store's row (else an ad leads there)
        Ads.of(server()).useThisAd = 1;
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a city is saved with its weather, as an earlier run leaves it
        onlyCity(2, "北京");
        // fetchCityWeather(0) must return code 0 before any screen opens, so the Me tab has
        // weather behind it.
        assertEquals(0, WeatherUpdater.create().fetchCityWeather(0).code);
    }

    @After
    public void tearDown() {
        // The ad stub is shared, so its choice is reset for other test classes.
        Ads.of(server()).useThisAd = 0;
    }

    private AppStoreSelectorActivity store() {
        // The store is reached by touching the Me tab's ll_owner_home_pager_app row.
        return ShopTestViews.fromMeTab(screens, R.id.ll_owner_home_pager_app, AppStoreSelectorActivity.class);
    }

    @Test
    public void homeShowsTabsAndApps() {
        AppStoreSelectorActivity store = store();
        ShopTestViews.await(store, () -> showsText(store, "手电筒"), 10000);
        // 公交查询 lies further down the home list and is reached by scrolling.
        ShopTestViews.scrollToText(store, R.id.lsv_appsotre_scroll, "公交查询");
    }

    @Test
    public void appDetailDownloadsTheApkAndStartsItsInstall() {
        AppStoreSelectorActivity store = store();
        ShopTestViews.touchText(store, "手电筒");
        AppStoreDetailActivity detail = ShopTestViews.next(screens, store, AppStoreDetailActivity.class);
        ShopTestViews.await(detail, () -> findText(findSeen(detail, R.id.app_listview), "手电筒") != null, 10000);
        // the app's three screenshots lie side by side in the header's picture row
        AdapterView<?> shots = detail.findViewById(R.id.image_hsv);
        // The header's picture row must hold three screenshots, be seen and have laid out at least
        // one child.
        assertTrue(waitFor(() -> shots.getAdapter() != null && shots.getAdapter().getCount() == 3 && findSeen(detail, R.id.image_hsv) != null
                && shots.getChildCount() > 0, 5000));
        ShopTestViews.touch(detail, R.id.app_detail_download);
        // A one-element array lets the lambda store the started intent, because captured locals
        // must be effectively final.
        Intent[] install = new Intent[1];
        assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 15000));
        // The install intent's type is the Android APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The file named by the intent's data must be non-empty, so the download really wrote it.
        assertTrue(apk.length() > 0);
        // below, what the app does
        ShopTestViews.scrollToText(detail, R.id.app_listview, "一键点亮");
    }

    /** A game downloaded once from the store: the app, opened again, marks the Me tab's game row with the red dot. */
    @Test
    public void aGameDownloadedOnceMarksTheMeTabsGameRow() {
        AppStoreSelectorActivity store = store();
        // Switches to the game tab, where 消消乐 is listed.
        ShopTestViews.touch(store, R.id.game);
        ShopTestViews.touchText(store, "消消乐");
        AppStoreDetailActivity detail = ShopTestViews.next(screens, store, AppStoreDetailActivity.class);
        ShopTestViews.await(detail, () -> findText(findSeen(detail, R.id.app_listview), "消消乐") != null, 10000);
        ShopTestViews.touch(detail, R.id.app_detail_download);
        assertTrue(waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        }, 15000));

        // The Me tab is reopened so that the app looks at its downloads again.
        MainActivity main = ShopTestViews.meTab(screens);
        View[] row = new View[1];
        // The screen dump is the failure message, showing what was on screen if the row never
        // appeared.
        assertTrue(ShopTestViews.dump(main), waitFor(() -> (row[0] = TestSupport.scrollTo(main, R.id.ll_owner_home_pager_game)) != null
                && findText(row[0], "消消乐") != null, 10000));
        // bl_owner_home_pager_game is the container that holds the badge inside the game row.
        ViewGroup badge = (ViewGroup) row[0].findViewById(R.id.bl_owner_home_pager_game);
        assertTrue(ShopTestViews.dump(main), waitFor(() -> {
            // Before each round of checks, frames is run on the window's decor view so that the
            // badge is drawn.
            TestSupport.frames(main.getWindow().getDecorView(), 100);
            // Passes once any child of the container is a BadgeView that is seen.
            for (int i = 0; i < badge.getChildCount(); i++) {
                if (badge.getChildAt(i) instanceof BadgeView && TestSupport.seen(badge.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    @Test
    public void classifyBannerListsCategoriesThatOpenTheirApps() {
        // the first tab's second picture ad is its category list
        AppStoreSelectorActivity store = store();
        ShopTestViews.touch(store, R.id.appstore_game_banner_ranking);
        AppStoreClassifyActivity classify = ShopTestViews.next(screens, store, AppStoreClassifyActivity.class);
        ShopTestViews.await(classify, () -> showsText(classify, "工具") && showsText(classify, "休闲游戏")
                && showsText(classify, "出行"), 10000);
        // a category row names how many apps it holds, and opens its app list
        View row = findText(classify.getWindow().getDecorView(), "休闲游戏");
        // Climbs from the category's label up to the view holding tv_classify_num, which is its
        // row.
        while (row.findViewById(R.id.tv_classify_num) == null) {
            row = (View) row.getParent();
        }
        // The count text of the 休闲游戏 row must contain 1.
        assertTrue(((TextView) row.findViewById(R.id.tv_classify_num)).getText().toString().contains("1"));
        ShopTestViews.touchText(classify, "出行");
        AppStorePictureAdActivity list = ShopTestViews.next(screens, classify, AppStorePictureAdActivity.class);
        // The category name travels to the list screen in the requestName extra.
        assertEquals("出行", list.getIntent().getStringExtra("requestName"));
        ShopTestViews.await(list, () -> showsText(list, "公交查询"), 10000);
        // The 出行 list must leave out 手电筒, so it shows only that category's apps.
        assertFalse(showsText(list, "手电筒"));
    }

    @Test
    public void mainScreenLearnsOfTheStoreAndItsNewApps() {
        screens.open(MainActivity.class);
        // the store holds four apps, all added since the app last looked (never)
        assertTrue(waitFor(() -> Gl.getShowApp() == 1 && Gl.getAppStoreNewCount() == 4, 10000));
        // 86400_000 ms is one day, so the timestamp must fall within the last 48 hours.
        assertTrue(Gl.getAppStoreNewTimeStamp() > System.currentTimeMillis() - 86400_000L * 2);
    }
}
