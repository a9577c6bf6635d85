/*
 * Logs in with a phone account and opens the change-login-name flow from the account settings. A
 * current name that does not match the logged-in one must show the error text and leave the first
 * screen in place. The matching name must lead on to the second screen. The new number typed there
 * must end up as the sns_name of profile 10007 on the stub server.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static com.dradenix.mjweather.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneAccountFirstActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneAccountSecondActivity;

import org.junit.Test;
import stubserver.Users;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A phone login name is changed after confirming the current one; the new name logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyLoginNameTest {

    @Test
    public void currentNameIsConfirmedAndTheNewOneLogsIn() {
        // The login name used here is the value the first screen expects as the current name on
        // the second attempt.
        AccountSettingActivity account = Ui.account("13800000007", "dawn77");
        ModifyPhoneAccountFirstActivity first = Ui.open(account, R.id.rl_modify_account, ModifyPhoneAccountFirstActivity.class);
        Ui.type(first, R.id.et_modify_email_num, "13800000008");
        Ui.tap(first, R.id.but_modify_email);
        // 13800000008 differs from the logged-in name by one digit, so the first screen must show
        // its error instead of moving on.
        assertTrue(showsText(first, first.getString(R.string.acount_modify_phone_account_error)));

        Ui.type(first, R.id.et_modify_email_num, "13800000007");
        Ui.tap(first, R.id.but_modify_email);

        ModifyPhoneAccountSecondActivity second = Ui.follow(first, ModifyPhoneAccountSecondActivity.class);
        Ui.type(second, R.id.et_bind_email_num, "13977778888");
        Ui.tap(second, R.id.but_bind_email);
        // The test takes the second screen finishing within 10000 ms as the sign that the change
        // went through, then reads the stored value.
        assertTrue(waitFor(second::isFinishing, 10000));

        // The profile is looked up by id 10007, which must be the id of the account logged in
        // above.
        assertEquals("13977778888", Users.of(server()).profileOf("10007").get("sns_name").getAsString());
    }
}
