package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WidgetAlertActivity;
import com.dradenix.mjweather.activity.main.WidgetRecommendAlertActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The widget dialogs: the recommendation the back key brings up once after 44 s on the weather page and on the
 * third day of use, and the widget help the skin picker opens the first time; each opens its help page in the in-app
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDialogsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        MainScreen.freshStart();
        MainScreen.saveCity(2, "北京");
        main = MainScreen.open();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened before
        }
    }

    @Test
    public void backKeyOnTheThirdDayRecommendsTheWidgetAndOpensTheSkinShopIntro() {
        // the first back key of a fresh install counts the day and asks for a second one to leave
        back();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Gl.getAppUseTimes());

        // the app was used on another day before: today's first back key is its third day
        Gl.saveAppUseTimes(2);
        Gl.saveLastOpenDateForAlert("0101".equals(new java.text.SimpleDateFormat("MMdd").format(new java.util.Date())) ? "0102" : "0101");
        TestSupport.waitFor(() -> false, 1600);
        back();
        Intent open = TestSupport.nextStarted(main, 2000);
        assertNotNull(open);
        assertEquals(WidgetRecommendAlertActivity.class.getName(), open.getComponent().getClassName());
        WidgetRecommendAlertActivity recommend = TestSupport.launch(WidgetRecommendAlertActivity.class, open);
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(recommend, R.id.widget_recommend_dialog_next);
        Intent web = TestSupport.nextStarted(recommend, 1000);
        assertEquals("http://cdn2.weather-cdn.example/webpush/h5/app/skinintro/skinshops.html", web.getStringExtra("target_url"));
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void backKeyAfter44SecondsOnTheWeatherPageRecommendsTheWidgetOnce() {
        // the weather page stays open past 44 s (of the wall clock, which the app reads)
        TestSupport.waitFor(() -> false, 45000);
        back();
        Intent open = TestSupport.nextStarted(main, 2000);
        assertNotNull(open);
        assertEquals(WidgetRecommendAlertActivity.class.getName(), open.getComponent().getClassName());

        TestSupport.waitFor(() -> false, 1600);
        back();
        assertNull(TestSupport.nextStarted(main, 1000));
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skinPickerShowsTheWidgetHelpOnceWhichOpensItsPage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.tap(main, R.id.radio3);
        TestSupport.waitFor(() -> false, 1100);
        if (TestSupport.findSeen(main, R.id.iv_user_guide_know) != null) {
            TestSupport.tap(main, R.id.iv_user_guide_know);
        }
        TestSupport.tap(MainScreen.scrollTo(main, R.id.ll_owner_home_pager_widget));
        Intent picker = TestSupport.nextStarted(main, 2000);
        assertEquals(SkinSelectorActivity.class.getName(), picker.getComponent().getClassName());
        SkinSelectorActivity skins = TestSupport.launch(SkinSelectorActivity.class, picker);
        Intent open = TestSupport.nextStarted(skins, 2000);
        assertEquals(WidgetAlertActivity.class.getName(), open.getComponent().getClassName());
        WidgetAlertActivity alert = TestSupport.launch(WidgetAlertActivity.class, open);
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(alert, R.id.widget_dialog_openweb);
        Intent help = TestSupport.nextStarted(alert, 1000);
        assertEquals("http://share.weather-share.example/clockhelp/index.html", help.getStringExtra("target_url"));
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> false, 200);
    }
}
