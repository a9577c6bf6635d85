package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: logging in with the app's own account (phone or e-mail + password). */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    private SnsLoginActivity open() {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class);
        intent.putExtra("need_toast", false);
        return launch(SnsLoginActivity.class, intent);
    }

    private static void type(SnsLoginActivity activity, String name, String pwd) {
        Ui.type(activity, R.id.edit_login_name, name);
        Ui.type(activity, R.id.edit_login_pw, pwd);
        Ui.tap(activity, R.id.bt_sns_login);
    }

    @Test
    public void ownAccountLogsInAndLoadsTheProfile() {
        SnsLoginActivity activity = open();
        type(activity, "13800000002", "rainbow88");
        assertTrue(waitFor(activity::isFinishing, 10000));
        assertTrue(Gl.isSnsLogin());
        assertEquals("10002", Gl.getSnsID());
        assertEquals("13800000002", Gl.getSnsMojiAccount());
        assertEquals("雨后彩虹", Gl.getUserInfo().nickName);
    }

    @Test
    public void wrongPasswordOrMalformedAccountStaysLoggedOut() {
        SnsLoginActivity activity = open();
        type(activity, "cloudwatcher@weather.test", "wrong");
        waitFor(() -> false, 3000);
        assertFalse(activity.isFinishing());
        assertFalse(Gl.isSnsLogin());

        type(activity, "not-an-account", "x");
        assertTrue(showsText(activity, RuntimeEnvironment.getApplication().getString(R.string.account_not_norm)));
    }
}
