package com.dradenix.mjweather.liveview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Photos;

/** What the photo and "me" tests share: the main screen reached by touch, following what it opens, logging in, a saved city, the server's photos and other users. */
final class Live {

    /** Seed account 13800000002 (雨后彩虹, sns id 10002) and its password. */
    static final String ACCOUNT = "13800000002";
    static final String PASSWORD = "rainbow88";
    static final String SNS_ID = "10002";

    private Live() {
    }

    static Photos photos() {
        return Photos.of(TestSupport.server());
    }

    /** The server's picture with this text. */
    static Photos.Picture picture(String message) {
        for (Photos.Picture p : photos().pictures) {
            if (message.equals(p.message)) {
                return p;
            }
        }
        throw new AssertionError("no picture " + message);
    }

    /** POSTs a {"common","params"} JSON body to one of the app's hosts (answered by the stub server) and returns the reply. */
    static com.google.gson.JsonObject post(String url, String sid, com.google.gson.JsonObject params) {
        try {
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            com.google.gson.JsonObject common = new com.google.gson.JsonObject();
            if (sid != null) {
                common.addProperty("sid", sid);
            }
            body.add("common", common);
            body.add("params", params);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers another user (as another phone would) and returns its session id. */
    static String otherUser(String mail, String nick) {
        TestSupport.server();
        com.google.gson.JsonObject p = new com.google.gson.JsonObject();
        p.addProperty("registerName", mail);
        p.addProperty("registerNick", nick);
        p.addProperty("registerPwd", "pw-" + nick);
        post("http://ugc.weatherapp2.example/sns/snsuser/json/registerByMail", null, p);
        com.google.gson.JsonObject login = new com.google.gson.JsonObject();
        login.addProperty("user_type", 0);
        login.addProperty("login_name", mail);
        login.addProperty("login_pwd", "pw-" + nick);
        return post("http://ugc.weatherapp2.example/sns/json/account/login", null, login).get("session_id").getAsString();
    }

    /** Another user follows this user through the follow server (which answers "0"). */
    static void followAs(String sid, String snsId) {
        try {
            java.net.URL url = new java.net.URL("http://ugc.weather1.example/sns_attention/Attention?SessionID=" + sid + "&AttentionSnsID=" + snsId);
            try (java.io.InputStream in = url.openStream()) {
                if (!"0".equals(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim())) {
                    throw new AssertionError("follow refused");
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another user comments on a picture through the photo server. */
    static void commentAs(String sid, Photos.Picture p, String text) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("picture_id", String.valueOf(p.id));
        c.addProperty("comment", text);
        post("http://ugc-api.example/sns/json/liveview/new_comment", sid, c);
    }

    /**
     * The main screen on the tab of this radio id ("实景" radio2, "我" radio3), touched as a user does, with Beijing
     * saved. Frames run as the clock moves, so the weather page's endless animations don't hold the looper.
     */
    static MainActivity mainScreen(int tab) {
        return mainScreen(tab, 2, "北京");
    }

    static MainActivity mainScreen(int tab, int cityId, String cityName) {
        TestSupport.server();
        city(cityId, cityName);
        MainActivity main = TestSupport.launch(MainActivity.class);
        TestSupport.waitFor(() -> TestSupport.findSeen(main, tab) != null, 5000);
        TestSupport.tap(main, tab);
        TestSupport.waitFor(() -> main.mTabHost.getCurrentFragment() != null && main.mTabHost.getCurrentFragment().getView() != null
                && TestSupport.seen(main.mTabHost.getCurrentFragment().getView()), 5000);
        TestSupport.waitFor(() -> false, 500);
        View guide = main.findViewById(R.id.iv_user_guide_know);
        if (guide != null && TestSupport.waitFor(() -> TestSupport.seen(guide), 1000)) {
            TestSupport.tap(guide);
        }
        return main;
    }

    /** Launches the activity the given one started (as Android would), checking it is of this class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = TestSupport.nextStarted(from, 5000);
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " from " + from + ", got " + next);
        }
        return TestSupport.launch(cls, next);
    }

    /** Waits past the app's double-tap guard (Util.canClick, 500 ms) and touches the view of this id. */
    static void tap(Activity activity, int id) {
        pause();
        TestSupport.tap(activity, id);
    }

    static void tap(View view) {
        pause();
        TestSupport.tap(view);
    }

    static void tapText(Activity activity, String text) {
        pause();
        TestSupport.tapText(activity, text);
    }

    /** Waits past the guard and forgets the activities started so far, so that follow sees what the touch starts. */
    private static void pause() {
        TestSupport.waitFor(() -> false, 600);
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The seen TextView (a dialog's button) whose text is exactly this label, or null. */
    static TextView button(View view, String label) {
        if (!TestSupport.seen(view)) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = button(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of this id in the shown dialog that holds it, touched as a user does. */
    static void tapInDialog(int id) {
        View[] row = new View[1];
        TestSupport.waitFor(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && (row[0] = TestSupport.findSeen(dialog.getWindow().getDecorView(), id)) != null) {
                    return true;
                }
            }
            return false;
        }, 3000);
        if (row[0] != null) {
            tap(row[0]);
            return;
        }
        throw new AssertionError("no dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /**
     * Lets the screen draw its frames for a while, as the display does: a pager's or list's scroll moves on as it
     * is drawn (Robolectric draws nothing by itself).
     */
    static void frames(Activity activity, long ms) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(frame);
        for (long t = 0; t < ms; t += 16) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Waits until the view of this id is seen in the activity's window (scrolling to it as a user does); the view. */
    static View seen(Activity activity, int id) {
        View[] found = new View[1];
        if (!TestSupport.waitFor(() -> (found[0] = TestSupport.scrollTo(activity, id)) != null, 10000)) {
            throw new AssertionError("not seen: " + activity.getResources().getResourceEntryName(id));
        }
        return found[0];
    }

    /** Waits until the text is seen in the activity's window (as its frames are drawn: a banner moves on by itself); the TextView. */
    static TextView seenText(Activity activity, String text) {
        TextView[] found = new TextView[1];
        if (!TestSupport.waitFor(() -> {
            frames(activity, 100);
            return (found[0] = TestSupport.findText(activity.getWindow().getDecorView(), text)) != null;
        }, 15000)) {
            throw new AssertionError("text not seen: " + text);
        }
        return found[0];
    }

    /** Logs in with the seed account through the login screen. */
    static void login() {
        forgetPreviousApp();
        TestSupport.server();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        ((TextView) login.findViewById(R.id.edit_login_name)).setText(ACCOUNT);
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText(PASSWORD);
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("login failed");
        }
    }

    /** Saves a city as the add-city screen does and makes it the current one. */
    static void city(int cityId, String name) {
        TestSupport.onlyCity(cityId, name);
    }

    /**
     * Robolectric gives each test a new app (and data dir) but keeps static fields: the user database
     * singleton would still point at the previous test's file.
     */
    static void forgetPreviousApp() {
        TestSupport.forgetUsers();
    }
}
