package com.dradenix.mjweather.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The shops' way in (the Me tab of the main screen), touches as a user makes them, and a dump of a screen for a failing test's log. */
final class ShopTestViews {

    private ShopTestViews() {
    }

    /** A user's touch: it comes after the app's guard against double taps (Util.canClick, 500 ms) lets it through. */
    static void touch(View v) {
        pause();
        View window = v.getRootView();
        TestSupport.tap(v);
        TestSupport.frames(window, 500);
    }

    /** A click, after the guard against double taps: only for the sign-in screen, opened directly (below). */
    private static boolean click(View v) {
        pause();
        return v.performClick();
    }

    /** A user's long press: down at the centre of the seen view, held past the long-press time, then up. */
    static void longPress(View v) {
        pause();
        android.graphics.Rect visible = new android.graphics.Rect();
        if (!TestSupport.seen(v) || !v.getGlobalVisibleRect(visible)) {
            throw new AssertionError("not seen, can't be pressed: " + v);
        }
        long time = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(), action,
                    visible.exactCenterX(), visible.exactCenterY(), 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            v.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
    }

    /** Touches the view of this id once it is seen (within 5 s). */
    static void touch(Activity activity, int id) {
        if (!TestSupport.waitFor(() -> TestSupport.findSeen(activity, id) != null, 5000)) {
            throw new AssertionError("not seen: " + activity.getResources().getResourceEntryName(id) + "\n" + dump(activity));
        }
        pause();
        TestSupport.tap(activity, id);
        TestSupport.frames(activity.getWindow().getDecorView(), 500);
    }

    /** Touches the text once it is seen (within 5 s). */
    static void touchText(Activity activity, String text) {
        if (!TestSupport.waitFor(() -> TestSupport.showsText(activity, text), 5000)) {
            throw new AssertionError("text not seen: " + text + "\n" + dump(activity));
        }
        pause();
        TestSupport.tapText(activity, text);
        TestSupport.frames(activity.getWindow().getDecorView(), 500);
    }

    /** The app's clock (Robolectric's) and the wall clock move on past the guard. */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The phone is on wifi (else the skin shop warns of mobile data on each tab). */
    static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The main screen as the start leaves it with a city saved (main/StartTest walks there from the launcher), its
     * Me tab touched and the tab's guide put away.
     */
    static MainActivity meTab(OpenScreens screens) {
        return meTab(main(screens));
    }

    /** This main screen's Me tab touched and the tab's guide put away. */
    static MainActivity meTab(MainActivity main) {
        touch(main, R.id.radio3);
        // the tab's guide of a first visit lies over it
        if (TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.iv_user_guide_know) != null, 3000)) {
            touch(main, R.id.iv_user_guide_know);
        }
        return main;
    }

    /** The main screen as the start leaves it with a city saved, its tab bar seen. */
    static MainActivity main(OpenScreens screens) {
        // a new app each test, but the double-tap guard's last time is static (and Robolectric's clock starts anew)
        try {
            java.lang.reflect.Field last = Util.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        if (WeatherData.getCityCount() == 0) {
            TestSupport.onlyCity(2, "北京");
        }
        MainActivity main = screens.open(MainActivity.class);
        if (!TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.radio3) != null, 10000)) {
            throw new AssertionError("the tab bar is not seen\n" + dump(main));
        }
        return main;
    }

    /** From the Me tab, touches the row of this id (scrolling to it) and opens the screen it starts. */
    static <T extends Activity> T fromMeTab(OpenScreens screens, int row, Class<T> cls) {
        MainActivity main = meTab(screens);
        View[] view = new View[1];
        if (!TestSupport.waitFor(() -> (view[0] = TestSupport.scrollTo(main, row)) != null, 10000)) {
            throw new AssertionError("Me tab row not seen: " + main.getResources().getResourceEntryName(row) + "\n" + dump(main));
        }
        touch(view[0]);
        return next(screens, main, cls);
    }

    /** Scrolls the seen scrolling view of this id as a user does until the text is seen (waiting for the list to load); fails if never. */
    static void scrollToText(Activity activity, int scrolling, String text) {
        if (!TestSupport.waitFor(() -> TestSupport.showsText(activity, text) || TestSupport.findSeen(activity, scrolling) != null
                && TestSupport.scrollToText(TestSupport.findSeen(activity, scrolling), text) != null, 15000)) {
            throw new AssertionError("text not seen: " + text + "\n" + dump(activity));
        }
    }

    /** Opens the activity of this class that the given one started (after any others, e.g. a first-run tutorial). */
    static <T extends Activity> T next(OpenScreens screens, Activity from, Class<T> cls) {
        Intent next = TestSupport.nextStarted(from, 5000);
        StringBuilder others = new StringBuilder();
        while (next != null && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()))) {
            others.append(next).append("\n");
            next = TestSupport.nextStarted(from, 10000);
        }
        if (next == null) {
            throw new AssertionError(cls.getSimpleName() + " not started, only:\n" + others + dump(from));
        }
        return screens.open(cls, next);
    }

    /** Signs in through the sign-in screen with a user of stubs/server/data/users.json (phone bound). */
    static void signIn() {
        signIn("13800000002", "rainbow88");
    }

    /**
     * Signs in a user of stubs/server/data/users.json on the sign-in screen, opened directly: the account tests
     * reach it by touch; here it only sets who the shop's user is.
     */
    static void signIn(String user, String password) {
        // a new app each test, but the user database singleton is static: let it open this app's file
        TestSupport.forgetUsers();
        ActivityController<SnsLoginActivity> screen = Robolectric.buildActivity(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false)).setup();
        SnsLoginActivity login = screen.get();
        ((TextView) login.findViewById(R.id.edit_login_name)).setText(user);
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText(password);
        click(login.findViewById(R.id.bt_sns_login));
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("sign-in failed\n" + dump(login));
        }
        // the finished screen's window goes too, so it gets no layout passes in a later test
        screen.pause().stop().destroy();
    }

    /** The seen button (a TextView that takes clicks) of a dialog or screen whose text is this, or null. */
    static View button(View view, String text) {
        if (!TestSupport.seen(view)) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (up to ms) until the condition holds; else fails with the screen as it is then. */
    static void await(Activity activity, java.util.function.BooleanSupplier condition, long ms) {
        if (!TestSupport.waitFor(condition, ms)) {
            throw new AssertionError("not seen in time\n" + dump(activity));
        }
    }

    static String dump(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(v.isShown() ? "" : " (hidden)")
                .append(" [").append(at[0]).append(",").append(at[1]).append("] ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append("\"");
        }
        sb.append("\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
