package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.BindEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** A14: an account without e-mail binds one; the account screen then shows it (masked). */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void boundEmailIsSavedAndShownOnTheAccountScreen() {
        Ui.login("13800000002", "rainbow88");
        AccountSettingActivity account = launch(AccountSettingActivity.class);
        assertTrue(waitFor(() -> showsText(account, "138***0002"), 10000));
        Ui.tap(account, R.id.rl_email);
        Intent toBind = nextStarted(account, 2000);
        assertEquals(BindEmailActivity.class.getName(), toBind.getComponent().getClassName());

        BindEmailActivity bind = launch(BindEmailActivity.class, toBind);
        Ui.type(bind, R.id.et_bind_email_num, "not-a-mail");
        Ui.tap(bind, R.id.but_bind_email);
        assertTrue(showsText(bind, bind.getString(R.string.skin_modify_email_varify_fail)));

        Ui.type(bind, R.id.et_bind_email_num, "rainbow2@weather.test");
        Ui.tap(bind, R.id.but_bind_email);
        Ui.tapInDialog(bind.getString(R.string.ok));
        assertTrue(waitFor(bind::isFinishing, 5000));
        assertEquals("rainbow2@weather.test", Users.of(server()).profileOf("10002").get("email").getAsString());
        assertTrue(waitFor(() -> showsText(account, "rai***"), 10000));
    }
}
