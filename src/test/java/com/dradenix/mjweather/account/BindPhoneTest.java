/*
 * Binds a phone to an e-mail account in two steps. The first screen takes the number and requests
 * a code; the second takes the code and confirms. The code is read back from the stub server with
 * Ui.sms, and the result is checked in the stored profile.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.BindingPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.BindingPhoneSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** An account without a phone binds one from the account screen with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void accountWithoutPhoneBindsOneBySmsCode() {
        AccountSettingActivity account = Ui.account("seaside@weather.test", "seaside66");
        // The not-bound label proves that the account starts without a phone.
        assertTrue(waitFor(() -> showsText(account, account.getString(R.string.sns_personal_info_nobinded_phone)), 10000));
        Ui.tap(account, R.id.sns_personal_bind_phone);

        String phone = "13966667777";
        BindingPhoneFirstActivity first = Ui.follow(account, BindingPhoneFirstActivity.class);
        Ui.type(first, R.id.skin_phone_num, phone);
        Ui.tap(first, R.id.skin_phone_verify);

        BindingPhoneSecondActivity second = Ui.follow(first, BindingPhoneSecondActivity.class);
        // Ui.sms gives the code sent to this number, so the entry matches what the server expects.
        Ui.type(second, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(second, R.id.skin_phone_verify);
        Ui.tapInDialog(second.getString(R.string.ok));
        assertTrue(waitFor(second::isFinishing, 5000));
        // Profile 10003 is this account, and its mobile field must now hold the new number.
        assertEquals(phone, Users.of(server()).profileOf("10003").get("mobile").getAsString());
    }
}
