package com.dradenix.mjweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stub server, running the app's loopers and threads, and reading the screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stub server, started once per test JVM. */
    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** While down holds, the servers the app reaches by this scheme (http or https) can't be reached: its connections go through a proxy that does not answer. */
    public static void unreachable(String scheme, boolean down) {
        if (down) {
            System.setProperty(scheme + ".proxyHost", System.getProperty("stub.address", "127.0.0.1"));
            System.setProperty(scheme + ".proxyPort", "1");
        } else {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Runs the main looper (advancing its clock) and lets background threads work until the condition holds or ms pass. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The app as after its first run: the one city saved as the add-city screen saves it, its weather still to be
     * fetched. Frames run as the clock moves, so the endless animations of the weather page don't hold the looper.
     */
    public static CityWeatherInfo onlyCity(int cityId, String name) {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WeatherData.getAllCityWeathers().clear();
        CityWeatherInfo city = new CityWeatherInfo();
        city.Clean();
        city.m_cityID = cityId;
        city.mCityName = name;
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        WeatherData.addCityWeather(city);
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(0);
        return city;
    }

    /**
     * Robolectric gives each test a new app (and data dir) but keeps static fields: the user database singleton
     * would still point at the previous test's file.
     */
    public static void forgetUsers() {
        forget(SnsUserInfoSqliteManager.class, "instance", "database");
    }

    /**
     * Each test's app gets a new event bus, as a new process would: Robolectric's reset drops a delivery to the main
     * thread that the previous test left queued, and the old bus would wait for it ever after, holding back all others.
     */
    public static void forgetEventBus() {
        forget(EventBus.class, "defaultInstance");
    }

    /** Empties these static fields of the class, which would otherwise outlive Robolectric's reset. */
    public static void forget(Class<?> owner, String... fields) {
        try {
            for (String name : fields) {
                java.lang.reflect.Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes an activity with the intent Android would deliver. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity intent the given activity started, waiting up to ms for it; null if none. */
    public static Intent nextStarted(Activity from, long ms) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /** Whether a view of the activity that is seen displays this text (or text containing it). */
    public static boolean showsText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The TextView that is seen (shown, with a size, inside the window) whose text contains this text, or null. */
    public static TextView findText(View view, String text) {
        if (!seen(view)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a user sees the view: shown, with a size, and some of it inside its window. */
    public static boolean seen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The view of this id that is seen in the activity's window, or null. */
    public static View findSeen(Activity activity, int id) {
        return findSeen(activity.getWindow().getDecorView(), id);
    }

    public static View findSeen(View view, int id) {
        if (!seen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSeen(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the view of this id as a user does; fails when no such view is seen. */
    public static void tap(Activity activity, int id) {
        View view = findSeen(activity, id);
        if (view == null) {
            throw new AssertionError("not seen: " + activity.getResources().getResourceEntryName(id));
        }
        tap(view);
    }

    /** Touches the TextView showing this text as a user does; fails when no such text is seen. */
    public static void tapText(Activity activity, String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("text not seen: " + text);
        }
        tap(view);
    }

    /**
     * A user's touch: down and up at the centre of the view's visible part, dispatched to its window as the
     * system does, so the view on top there takes it. Fails when the view is not shown, has no size or lies
     * outside the window.
     */
    public static void tap(View view) {
        // a user's pace: the app takes no second touch within half a second (of the wall clock) of the last (Util.canClick)
        long since = lastTouch;
        waitFor(() -> System.currentTimeMillis() - since > 600, 1000);
        Rect visible = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(visible)) {
            throw new AssertionError("not seen, can't be touched: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        touch(window, MotionEvent.ACTION_DOWN, time, visible.exactCenterX(), visible.exactCenterY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(window, MotionEvent.ACTION_UP, time, visible.exactCenterX(), visible.exactCenterY());
        lastTouch = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static long lastTouch;

    /** A user's drag across the view by dy pixels (negative: up, showing what lies below), in small moves. */
    public static void swipe(View view, int dy) {
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            throw new AssertionError("not seen, can't be swiped: " + view);
        }
        View window = view.getRootView();
        float x = visible.exactCenterX();
        float y = dy < 0 ? visible.bottom - 2 : visible.top + 2;
        long time = SystemClock.uptimeMillis();
        touch(window, MotionEvent.ACTION_DOWN, time, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            touch(window, MotionEvent.ACTION_MOVE, time, x, y + dy * i / 10f);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(window, MotionEvent.ACTION_UP, time, x, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Scrolls as a user does until the view of this id is seen: swipes up the scrolling view that holds it (or, while
     * a list has not made it yet, the largest scrolling view of the window), at most ten times; the view, or null.
     */
    public static View scrollTo(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i <= 10; i++) {
            // a frame first, so a screen just opened is laid out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View seen = findSeen(root, id);
            if (seen != null) {
                return seen;
            }
            View view = root.findViewById(id);
            View scrolling = view != null ? view.getParent() instanceof View ? (View) view.getParent() : null : largestScrolling(root);
            while (scrolling != null && !(scrolling.canScrollVertically(1) && seen(scrolling))) {
                scrolling = scrolling.getParent() instanceof View ? (View) scrolling.getParent() : null;
            }
            if (scrolling == null || i == 10) {
                return null;
            }
            swipe(scrolling, -Math.min(scrolling.getHeight() / 2, 200));
        }
        return null;
    }

    private static View largestScrolling(View view) {
        View best = null;
        if (seen(view) && view.canScrollVertically(1)) {
            best = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = largestScrolling(((ViewGroup) view).getChildAt(i));
                if (found != null && (best == null || found.getHeight() * found.getWidth() > best.getHeight() * best.getWidth())) {
                    best = found;
                }
            }
        }
        return best;
    }

    /** Swipes the view up, a screen at a time, until the text is seen; the TextView, or null after ten swipes. */
    public static TextView scrollToText(View scrolling, String text) {
        for (int i = 0; i < 10; i++) {
            TextView found = findText(scrolling.getRootView(), text);
            if (found != null) {
                return found;
            }
            swipe(scrolling, -Math.min(scrolling.getHeight() / 2, 200));
        }
        return findText(scrolling.getRootView(), text);
    }

    /**
     * The view's window draws its frames for ms, as a display does: Robolectric's windows have no surface to draw
     * on, so scrolls that go on from frame to frame (a pager moving to the page touched) move only then.
     */
    public static void frames(View view, long ms) {
        View window = view.getRootView();
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            return;
        }
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 17) {
            window.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private static void touch(View window, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }
}
