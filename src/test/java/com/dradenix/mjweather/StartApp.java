package com.dradenix.mjweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start (README): starts stubs/server, launches an activity (the launcher CSplashScreen unless
 * -Dstart.activity=NAME, with -Dstart.extras=k=v;k2=v2), follows the activities it starts, and prints
 * the visible views of the last one; writes target/start.png.
 * On the first run the add-city screen locates the device: the start gives it a GPS fix as Android would
 * (-Dstart.location=LAT,LON, default Beijing), or, with -Dstart.city=ID:NAME (no fix given), picks that
 * city there by touching its name; the tutorial that follows is left by its back key, into the main screen.
 * -Dstart.taps=id1,id2,... then touches the views of those ids in turn on the screen reached (scrolling to one
 * that lies below, as a user does), following each activity a touch opens, and prints the screen after each. The phone is Chinese (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // frames run as the clock moves, so the endless animations of the weather page don't hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        String city = System.getProperty("start.city", "");
        if (city.isEmpty()) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            String[] latLon = System.getProperty("start.location", "39.91,116.40").split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLon[0].trim()));
            fix.setLongitude(Double.parseDouble(latLon[1].trim()));
            fix.setAccuracy(20);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(fix);
        }
        Intent intent = new Intent();
        intent.setClassName("com.dradenix.mjweather", System.getProperty("start.activity", "com.dradenix.mjweather.CSplashScreen"));
        for (String kv : System.getProperty("start.extras", "").split(";")) {
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        seconds = Long.getLong("start.seconds", 8);
        Activity activity = follow(intent, city);
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            show(activity);
            System.out.println("== tap #" + tap);
            View view = TestSupport.scrollTo(activity, activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
            if (view == null) {
                System.out.println("== #" + tap + " is not seen on this screen");
                break;
            }
            TestSupport.tap(view);
            Activity next = follow(waitForNext(activity), city);
            activity = next != null ? next : activity;
        }
        show(activity);
    }

    private long seconds;

    /** Launches the intent and each activity it leads to, as long as one starts another; the last one, or null. */
    private Activity follow(Intent intent, String city) throws Exception {
        Activity activity = null;
        for (int hop = 0; hop < 6 && intent != null; hop++) {
            System.out.println("== start " + intent.getComponent().getClassName() + " " + intent.getExtras());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof AddCityFirstRunActivity && city.contains(":")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                System.out.println("== tap city " + city);
                TestSupport.tapText(activity, city.substring(city.indexOf(':') + 1));
            }
            if (activity instanceof LiveViewTutorialActivity) {
                System.out.println("== back key on the tutorial");
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            intent = waitForNext(activity);
        }
        return activity;
    }

    /** Runs the screen for the start's seconds or until it starts another activity; that activity's intent, or null. */
    private Intent waitForNext(Activity activity) throws InterruptedException {
        for (long t = 0; t < seconds * 10; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Prints the views a user sees on the activity's screen, and writes a picture of it to target/start.png. */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen of " + activity.getClass().getName());
        print(root, "");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== wrote target/start.png");
        }
    }

    private static void print(View v, String indent) {
        if (!TestSupport.seen(v)) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        Rect bounds = new Rect();
        v.getGlobalVisibleRect(bounds);
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " " + bounds.toShortString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
