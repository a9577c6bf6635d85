package com.dradenix.mjweather.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Users;

/** Taps and typing as a user does them, and the SMS codes the stub server "sent". */
final class Ui {

    private Ui() {
    }

    /** Types into a text field of the activity. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text a text view of the activity shows. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view; waits past the app's double-tap guard (Util.canClick, 500 ms) first. */
    static void tap(Activity activity, int id) {
        pause();
        activity.findViewById(id).performClick();
    }

    private static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS code the server sent to this number, waiting for it up to 10 s. */
    static String sms(String mobile) {
        Users users = Users.of(TestSupport.server());
        TestSupport.waitFor(() -> users.sms.containsKey(mobile), 10000);
        return users.sms.get(mobile);
    }

    /** Whether the dialog shown last shows this text, waiting up to 10 s for it. */
    static boolean dialogShows(String text) {
        return TestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && TestSupport.findText(dialog.getWindow().getDecorView(), text) != null;
        }, 10000);
    }

    /** Taps the button (or item) with this text in the dialog shown last, waiting up to 10 s for it (and past the guard). */
    static void tapInDialog(String text) {
        TextView[] view = new TextView[1];
        TestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            view[0] = dialog == null || !dialog.isShowing() ? null : TestSupport.findText(dialog.getWindow().getDecorView(), text);
            return view[0] != null;
        }, 10000);
        if (view[0] == null) {
            throw new AssertionError("no dialog with \"" + text + "\"");
        }
        View target = view[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        pause();
        target.performClick();
    }

    /** Logs in through the login screen with an account and password; fails if the screen stays. */
    static void login(String name, String pwd) {
        TestSupport.server();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        type(login, R.id.edit_login_name, name);
        type(login, R.id.edit_login_pw, pwd);
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(login::isFinishing, 10000)) {
            throw new AssertionError("login of " + name + " failed");
        }
    }

    /**
     * Robolectric gives each test a new app (and data dir) but keeps static fields: the user database
     * singleton would still point at the previous test's file. Called before each test.
     */
    static void forgetPreviousApp() {
        try {
            for (String name : new String[] {"instance", "database"}) {
                java.lang.reflect.Field field = SnsUserInfoSqliteManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            // and the event bus, where the previous tests' screens are still registered
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
