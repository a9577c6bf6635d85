/*
 * Covers both e-mail paths from the account screen. With no e-mail bound, the row opens the bind
 * screen directly; with one bound, it opens a screen that first asks for the current address. Each
 * path checks the message for bad input, the address stored in the stub server's profile, and the
 * masked address the account screen then shows. In the second test the bind screen is launched
 * from the captured intent, and its result is handed back by hand.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.BindEmailActivity;
import com.dradenix.mjweather.activity.account.ModifyEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Users;

/** An account without e-mail binds one; one with an e-mail changes it after confirming the current one. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    @Test
    public void boundEmailIsSavedAndShownOnTheAccountScreen() {
        AccountSettingActivity account = Ui.account("13800000002", "rainbow88");
        // Waiting for the masked phone makes sure the profile has loaded before the e-mail row is
        // tapped.
        assertTrue(waitFor(() -> showsText(account, "138***0002"), 10000));
        BindEmailActivity bind = Ui.open(account, R.id.rl_email, BindEmailActivity.class);
        // A string without an e-mail's shape is refused on the screen with the verify-fail
        // message.
        Ui.type(bind, R.id.et_bind_email_num, "not-a-mail");
        Ui.tap(bind, R.id.but_bind_email);
        assertTrue(showsText(bind, bind.getString(R.string.skin_modify_email_varify_fail)));

        Ui.type(bind, R.id.et_bind_email_num, "rainbow2@weather.test");
        Ui.tap(bind, R.id.but_bind_email);
        Ui.tapInDialog(bind.getString(R.string.ok));
        assertTrue(waitFor(bind::isFinishing, 5000));
        // Profile 10002 belongs to the account logged in above. The server, not just the app, must
        // now hold the new address.
        assertEquals("rainbow2@weather.test", Users.of(server()).profileOf("10002").get("email").getAsString());
        assertTrue(waitFor(() -> showsText(account, "rai***"), 10000));
    }

    @Test
    public void emailIsChangedAfterConfirmingTheCurrentOne() {
        AccountSettingActivity account = Ui.account("river@weather.test", "river66");
        assertTrue(waitFor(() -> showsText(account, "riv***"), 10000));
        Ui.tap(account, R.id.rl_email);

        // With an e-mail already bound, the same row opens the modify screen instead.
        ModifyEmailActivity modify = Ui.follow(account, ModifyEmailActivity.class);
        Ui.type(modify, R.id.et_modify_email_num, "someone@weather.test");
        Ui.tap(modify, R.id.but_modify_email);
        assertTrue(showsText(modify, modify.getString(R.string.acount_modify_email_not_right)));
        Ui.type(modify, R.id.et_modify_email_num, "river@weather.test");
        Ui.tap(modify, R.id.but_modify_email);
        // The correct current address makes the modify screen start the bind screen for a result.
        ShadowActivity.IntentForResult toBind = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(BindEmailActivity.class.getName(), toBind.intent.getComponent().getClassName());

        BindEmailActivity bind = launch(BindEmailActivity.class, toBind.intent);
        Ui.type(bind, R.id.et_bind_email_num, "willow@weather.test");
        Ui.tap(bind, R.id.but_bind_email);
        Ui.tapInDialog(bind.getString(R.string.ok));
        assertTrue(waitFor(bind::isFinishing, 5000));
        assertEquals("willow@weather.test", Users.of(server()).profileOf("10006").get("email").getAsString());
        // Delivering the bind screen's result to the modify screen makes it finish, as it would on
        // a device.
        shadowOf(modify).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(modify.isFinishing());
        // The account screen reloads and shows the first three characters of the new address.
        assertTrue(waitFor(() -> showsText(account, "wil***"), 10000));
    }
}
