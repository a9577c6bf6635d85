package com.dradenix.mjweather.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Users;

/**
 * What the account, settings and share tests share: the Me tab reached from the start, touching through to a
 * screen, typing, the SMS codes the stub server sent, and dialogs. Touches are TestSupport's.
 */
public final class Ui {

    private Ui() {
    }

    /** The start with a saved city (Shanghai), on the weather tab. */
    public static MainActivity start() {
        forgetPreviousApp();
        TestSupport.server();
        TestSupport.onlyCity(39, "上海");
        MainActivity main = follow(TestSupport.launch(CSplashScreen.class), MainActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.radio3) != null, 5000));
        return main;
    }

    /** The start with a saved city (Shanghai), on the Me tab ("我", radio3). */
    public static MainActivity meTab() {
        return meTab(start());
    }

    /** The main screen switched to the Me tab by its tab indicator. */
    public static MainActivity meTab(MainActivity main) {
        tap(main, R.id.radio3);
        assertTrue(TestSupport.waitFor(() -> main.mTabHost.getCurrentFragment() instanceof OwnerHomePageFragment, 3000));
        // the first visit's guide lies over the tab until the user says they know it
        if (TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.iv_user_guide_know) != null, 1000)) {
            tap(main, R.id.iv_user_guide_know);
        }
        return main;
    }

    /** The share sheet, from the weather page's share button once Shanghai's weather is in. */
    public static SharePlatformDialog shareSheet(MainActivity start) {
        assertTrue(TestSupport.waitFor(() -> WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_OK, 15000));
        TestSupport.waitFor(() -> false, 1000); // the weather page takes no tap within a second of the last (Util.canClick)
        return open(start, R.id.btn_share, SharePlatformDialog.class);
    }

    /** The login screen, from the Me tab's header. */
    public static SnsLoginActivity loginScreen() {
        return open(meTab(), R.id.tv_header_owner_name, SnsLoginActivity.class);
    }

    /** The Me tab after logging in with this account through the login screen its header opens. */
    public static MainActivity loggedIn(String name, String pwd) {
        return logIn(meTab(), name, pwd);
    }

    /** Logs in with this account from the Me tab's header; the Me tab. */
    public static MainActivity logIn(MainActivity meTab, String name, String pwd) {
        SnsLoginActivity login = open(meTab, R.id.tv_header_owner_name, SnsLoginActivity.class);
        type(login, R.id.edit_login_name, name);
        type(login, R.id.edit_login_pw, pwd);
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(login::isFinishing, 10000)) {
            throw new AssertionError("login of " + name + " failed");
        }
        return meTab;
    }

    /** The settings hub, from the Me tab's settings row. */
    public static WeatherSettingActivity settings(MainActivity meTab) {
        return open(meTab, R.id.ll_owner_home_pager_setting, WeatherSettingActivity.class);
    }

    /** The account & security screen, from the settings hub's account row, logged in with this account. */
    public static AccountSettingActivity account(String name, String pwd) {
        return open(settings(loggedIn(name, pwd)), R.id.rl_account_setting, AccountSettingActivity.class);
    }

    /** Types into a text field of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text a text view of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scrolls to the view of this id as a user does and touches it, past the app's double-tap guard (500 ms). */
    public static void tap(Activity activity, int id) {
        pause();
        android.view.View view = TestSupport.findSeen(activity, id);
        // a swipe leaves the list flinging, and a touch on a flinging list only stops it: frames let it come to rest
        for (int i = 0; i < 3 && view == null; i++) {
            if (TestSupport.scrollTo(activity, id) != null) {
                frames(activity, 1500);
                view = TestSupport.findSeen(activity, id);
            }
        }
        if (view == null) {
            throw new AssertionError("not seen: " + activity.getResources().getResourceEntryName(id));
        }
        TestSupport.tap(view);
    }

    /** Touches the view of this id and opens the screen it starts, which must be of this class. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        tap(from, id);
        return follow(from, cls);
    }

    /** Touches the text and opens the screen it starts, which must be of this class. */
    public static <T extends Activity> T openText(Activity from, String text, Class<T> cls) {
        pause();
        TestSupport.tapText(from, text);
        return follow(from, cls);
    }

    /** Opens the next screen the activity started, which must be of this class, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = TestSupport.nextStarted(from, 10000);
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = TestSupport.launch(cls, next);
        TestSupport.waitFor(() -> false, 100); // its first frames, which lay the screen out
        return activity;
    }

    /**
     * Lets the screen run for ms as a phone draws it, a frame each 16 ms: Robolectric draws no frames by itself,
     * so a pager's scroll to the page a tab picked would otherwise never move.
     */
    public static void frames(Activity activity, long ms) {
        android.view.View screen = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** A user's drag from right to left across the view (to a pager's next page), in small moves. */
    public static void swipeLeft(android.view.View view) {
        android.graphics.Rect visible = new android.graphics.Rect();
        assertTrue("not seen, can't be swiped: " + view, view.getGlobalVisibleRect(visible));
        android.view.View window = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        float y = visible.exactCenterY();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    visible.right - 2 - (visible.width() - 4) * i / 10f, y, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            window.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits past the app's double-tap guard (500 ms). */
    public static void pause() {
        TestSupport.waitFor(() -> false, 600);
    }

    /** The last SMS code the server sent to this number, waiting for it up to 10 s. */
    public static String sms(String mobile) {
        Users users = Users.of(TestSupport.server());
        TestSupport.waitFor(() -> users.sms.containsKey(mobile), 10000);
        return users.sms.get(mobile);
    }

    /** Whether the dialog shown last shows this text, waiting up to 10 s for it. */
    public static boolean dialogShows(String text) {
        return TestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && TestSupport.findText(dialog.getWindow().getDecorView(), text) != null;
        }, 10000);
    }

    /** Touches the text (a button or list item that reads just so) in the dialog shown last, waiting up to 10 s for it. */
    public static void tapInDialog(String text) {
        android.view.View[] view = new android.view.View[1];
        TestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            view[0] = dialog == null || !dialog.isShowing() ? null : reading(dialog.getWindow().getDecorView(), text);
            return view[0] != null;
        }, 10000);
        if (view[0] == null) {
            throw new AssertionError("no dialog with \"" + text + "\"");
        }
        pause();
        TestSupport.tap(view[0]);
    }

    /** The text view seen that reads exactly this text, or null. */
    private static TextView reading(android.view.View view, String text) {
        if (!TestSupport.seen(view)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = reading(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The alarm set to start this service, among those the start set too; null if none. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> service) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Robolectric gives each test a new app (and data dir) but keeps static fields: the user database
     * singleton would still point at the previous test's file, the event bus hold the previous tests' screens.
     */
    public static void forgetPreviousApp() {
        TestSupport.forgetUsers();
        TestSupport.forget(CreditTaskHelper.class, "creditSqlite");
        TestSupport.forgetEventBus();
    }
}
