/*
 * Picks the phone path of the retrieve-password dialog and enters the account's phone. It types
 * the SMS code read for that phone, sets the same new password twice and accepts the confirm
 * dialog. The test then logs in on the login screen it started from, using the phone and the new
 * password. The session id must be 10004.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.account.ResetPswActivity;
import com.dradenix.mjweather.activity.account.RetrievePsdForPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.RetrievePsdForPhoneSecondActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password is reset by an SMS code to the account's phone; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {

    @Test
    public void smsCodeLetsThePasswordBeResetAndTheNewOneLogsIn() {
        String phone = "13800000004";
        SnsLoginActivity login = Ui.loginScreen();
        Ui.tap(login, R.id.retrievePsdBtn);
        // Index 0 of the options array is the phone path.
        Ui.tapInDialog(login.getResources().getStringArray(R.array.array_retrievePsd)[0]);
        RetrievePsdForPhoneFirstActivity first = Ui.follow(login, RetrievePsdForPhoneFirstActivity.class);
        Ui.type(first, R.id.skin_phone_num, phone);
        Ui.tap(first, R.id.skin_phone_verify);

        RetrievePsdForPhoneSecondActivity second = Ui.follow(first, RetrievePsdForPhoneSecondActivity.class);
        // The code is read for the same number the first screen requested it for.
        Ui.type(second, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(second, R.id.skin_phone_verify);

        ResetPswActivity reset = Ui.follow(second, ResetPswActivity.class);
        ((PswLayout) reset.findViewById(R.id.psw_layout)).getPswEditText().setText("newsky2026");
        ((PswLayout) reset.findViewById(R.id.psw_layout2)).getPswEditText().setText("newsky2026");
        Ui.tap(reset, R.id.okBtn);
        Ui.tapInDialog(reset.getString(R.string.ok));
        assertTrue(waitFor(reset::isFinishing, 10000));

        // The login screen opened at the start is the one logged in from, after the reset screen
        // has finished.
        Ui.type(login, R.id.edit_login_name, phone);
        Ui.type(login, R.id.edit_login_pw, "newsky2026");
        Ui.tap(login, R.id.bt_sns_login);
        assertTrue(waitFor(login::isFinishing, 10000));
        // 10004 must be the id of the account whose phone is 13800000004.
        assertEquals("10004", Gl.getSnsID());
    }
}
