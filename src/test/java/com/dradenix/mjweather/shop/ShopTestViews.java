package com.dradenix.mjweather.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Prints an activity's views (ids, texts, visibility), for a failing test's log. */
final class ShopTestViews {

    private ShopTestViews() {
    }

    /** A user's tap: it comes after the app's guard against double taps (Util.canClick, 500 ms) lets it through. */
    static boolean tap(View v) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return v.performClick();
    }

    /** Signs in through the sign-in screen with a user of stubs/server/data/users.json (phone bound). */
    static void signIn() {
        signIn("13800000002", "rainbow88");
    }

    /** Signs in a user of stubs/server/data/users.json through the sign-in screen. */
    static void signIn(String user, String password) {
        // a new app each test, but the user database singleton is static: let it open this app's file
        try {
            for (String name : new String[] {"instance", "database"}) {
                java.lang.reflect.Field field = SnsUserInfoSqliteManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<SnsLoginActivity> screen = Robolectric.buildActivity(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false)).setup();
        SnsLoginActivity login = screen.get();
        ((TextView) login.findViewById(R.id.edit_login_name)).setText(user);
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText(password);
        tap(login.findViewById(R.id.bt_sns_login));
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("sign-in failed");
        }
        // the finished screen's window goes too, so it gets no layout passes in a later test
        screen.pause().stop().destroy();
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
        sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(v.isShown() ? "" : " (hidden)")
                .append(" ").append(v.getWidth()).append("x").append(v.getHeight());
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
