/*
 * Walks the three-screen change of the bound phone for an account that logs in by e-mail. The
 * first screen takes the current phone and the account password. The second takes the new number,
 * and the third the SMS code sent to that new number. A confirm dialog has to be accepted before
 * the third screen finishes. The stub server's profile 10006 must then hold the new number as
 * mobile.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneSecondActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneThirdActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** Changing the bound phone: old phone + password, the new number, its SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {

    @Test
    public void phoneIsChangedAfterPasswordAndSmsCode() {
        AccountSettingActivity account = Ui.account("river@weather.test", "river66");
        // The account screen shows the bound phone masked, with the first three and last four
        // digits of 13800000006 kept. Waiting for that text ensures the profile has loaded before
        // the bind-phone row is tapped.
        assertTrue(waitFor(() -> showsText(account, "138***0006"), 10000));
        ModifyPhoneFirstActivity first = Ui.open(account, R.id.sns_personal_bind_phone, ModifyPhoneFirstActivity.class);
        ((PswLayout) first.findViewById(R.id.psw_layout)).getPswEditText().setText("river66");
        Ui.type(first, R.id.skin_rephone_num, "13800000006");
        Ui.tap(first, R.id.skin_phone_verify);

        String phone = "13955556666";
        ModifyPhoneSecondActivity second = Ui.follow(first, ModifyPhoneSecondActivity.class);
        Ui.type(second, R.id.skin_phone_num, phone);
        Ui.tap(second, R.id.skin_phone_verify);

        ModifyPhoneThirdActivity third = Ui.follow(second, ModifyPhoneThirdActivity.class);
        // The code is read for the new number, not the old one, so the second screen's tap must
        // have requested it for that number.
        Ui.type(third, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(third, R.id.skin_phone_verify);
        Ui.tapInDialog(third.getString(R.string.ok));
        assertTrue(waitFor(third::isFinishing, 5000));
        assertEquals(phone, Users.of(server()).profileOf("10006").get("mobile").getAsString());
    }
}
