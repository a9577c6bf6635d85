/*
 * Drives the account and security screen against the stub server. One test checks how the bound
 * phone and e-mail are masked, the other logs out. Logout is checked at three levels: the session
 * state in Gl, the system AccountManager's entries of the app's account type, and the login screen
 * that opens next.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account & security screen and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Test
    public void showsTheBoundPhoneAndEmailMasked() {
        AccountSettingActivity activity = Ui.account("cloudwatcher@weather.test", "clouds123");
        // The first text is waited for for up to 10 s, since the profile arrives later than the
        // screen. Once it shows, the other two texts are checked at once. A phone keeps its first
        // three and last four digits, an e-mail its first three characters.
        assertTrue(waitFor(() -> showsText(activity, "138***0001"), 10000));
        assertTrue(showsText(activity, "clo***"));
        assertTrue(showsText(activity, "10001"));
    }

    @Test
    public void logoutClearsTheSessionAndTheSystemAccountAndOpensLogin() {
        AccountSettingActivity activity = Ui.account("13800000002", "rainbow88");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Logging in added exactly one system account of this type, and logging out below must
        // remove it.
        assertEquals(1, accounts.getAccountsByType("com.dradenix.phone.tencent.authaccount").length);

        Ui.tap(activity, R.id.snsquit_rl);
        // The quit row first asks for confirmation, and only the dialog's OK logs out.
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(activity::isFinishing, 5000));
        assertFalse(Gl.isSnsLogin());
        assertEquals("", Gl.getSessionID());
        assertEquals(0, accounts.getAccountsByType("com.dradenix.phone.tencent.authaccount").length);
        Ui.follow(activity, SnsLoginActivity.class);
    }
}
