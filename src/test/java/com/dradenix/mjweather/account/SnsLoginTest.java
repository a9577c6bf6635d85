/*
 * Logs in with the app's own account through Ui.loggedIn, then checks the global login flag and
 * that the nick appears on the Me tab. A second test tries a wrong password and then a malformed
 * account name on the login screen.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in with the app's own account (phone or e-mail + password) from the Me tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest {

    @Test
    public void ownAccountLogsInAndTheMeTabShowsTheNick() {
        MainActivity main = Ui.loggedIn("13800000002", "rainbow88");
        assertTrue(Gl.isSnsLogin());
        assertTrue(waitFor(() -> showsText(main, "雨后彩虹"), 10000));
    }

    @Test
    public void wrongPasswordOrMalformedAccountStaysLoggedOut() {
        SnsLoginActivity login = Ui.open(Ui.meTab(), R.id.tv_header_owner_name, SnsLoginActivity.class);
        Ui.type(login, R.id.edit_login_name, "cloudwatcher@weather.test");
        Ui.type(login, R.id.edit_login_pw, "wrong");
        Ui.tap(login, R.id.bt_sns_login);
        // waitFor with a condition that never holds is a plain 3-second wait, giving the failed
        // login's answer time to come back before the screen is checked.
        waitFor(() -> false, 3000);
        assertFalse(login.isFinishing());
        assertFalse(Gl.isSnsLogin());

        // Only the name field changes and the wrong password stays in its field. The format
        // message is asserted right after the tap, with no wait, unlike the server answer above.
        Ui.type(login, R.id.edit_login_name, "not-an-account");
        Ui.tap(login, R.id.bt_sns_login);
        assertTrue(showsText(login, login.getString(R.string.account_not_norm)));
    }
}
