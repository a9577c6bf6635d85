package com.dradenix.mjweather.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import org.robolectric.RuntimeEnvironment;

import stubserver.Forum;

/** What the forum and feed tests share: logging in through the login screen, the forum server's state. */
public final class ForumUser {

    /** Seed account 13800000002 (雨后彩虹, sns id 10002). */
    public static final String SNS_ID = "10002";

    private ForumUser() {
    }

    public static Forum forum() {
        return Forum.of(TestSupport.server());
    }

    /** The server's topic with this title. */
    public static Forum.Topic topic(String name) {
        for (Forum.Topic t : forum().topics) {
            if (name.equals(t.name)) {
                return t;
            }
        }
        throw new AssertionError("no topic " + name);
    }

    /** Taps a view; waits past the app's double-tap guard (Util.canClick, 500 ms) first. */
    public static void tap(Activity activity, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.findViewById(id).performClick();
    }

    /** Logs in with the seed account through the login screen. */
    public static void login() {
        try {
            for (String name : new String[] {"instance", "database"}) {
                java.lang.reflect.Field field = SnsUserInfoSqliteManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.server();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        ((TextView) login.findViewById(R.id.edit_login_name)).setText("13800000002");
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText("rainbow88");
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("login failed");
        }
    }
}
