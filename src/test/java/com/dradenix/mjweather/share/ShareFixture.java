package com.dradenix.mjweather.share;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

import org.robolectric.RuntimeEnvironment;

/** What this area's tests share: a user logged in through the app's own login screen. */
final class ShareFixture {

    static void forget(Class<?> owner, String... statics) {
        try {
            for (String name : statics) {
                java.lang.reflect.Field f = owner.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ShareFixture() {
    }

    /** The app keeps its databases open in statics for the life of the process; each test has new files. */
    static void freshProcess() {
        TestSupport.server();
        forget(com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager.class, "instance", "database");
        forget(com.dradenix.mjweather.activity.credit.CreditTaskHelper.class, "creditSqlite");
    }

    /** Logs in the seeded account 13800000002 (sns id 10002) as a user would. */
    static void logIn() {
        freshProcess();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class);
        intent.putExtra("need_toast", false);
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.edit_login_name)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edit_login_pw)).setText("rainbow88");
        TestSupport.waitFor(() -> false, 600); // the app takes no second tap within 500 ms (Util.canClick)
        login.findViewById(R.id.bt_sns_login).performClick();
        assertTrue(TestSupport.waitFor(login::isFinishing, 10000));
        assertTrue(Gl.isSnsLogin());
    }
}
