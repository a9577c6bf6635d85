package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A10 the account & security screen, A17 logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void showsTheBoundPhoneAndEmailMasked() {
        Ui.login("cloudwatcher@weather.test", "clouds123");
        AccountSettingActivity activity = launch(AccountSettingActivity.class);
        assertTrue(waitFor(() -> showsText(activity, "138***0001"), 10000));
        assertTrue(showsText(activity, "clo***"));
        assertTrue(showsText(activity, "10001"));
    }

    @Test
    public void logoutClearsTheSessionAndTheSystemAccountAndOpensLogin() {
        Ui.login("13800000002", "rainbow88");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        assertEquals(1, accounts.getAccountsByType("com.dradenix.phone.tencent.authaccount").length);

        AccountSettingActivity activity = launch(AccountSettingActivity.class);
        Ui.tap(activity, R.id.snsquit_rl);
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(activity::isFinishing, 5000));
        assertFalse(Gl.isSnsLogin());
        assertEquals("", Gl.getSessionID());
        assertEquals(0, accounts.getAccountsByType("com.dradenix.phone.tencent.authaccount").length);
        Intent next = nextStarted(activity, 1000);
        assertEquals(SnsLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
