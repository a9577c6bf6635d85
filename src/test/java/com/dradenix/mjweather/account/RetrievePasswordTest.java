package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.ResetPswActivity;
import com.dradenix.mjweather.activity.account.RetrievePsdForPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.RetrievePsdForPhoneSecondActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A8: a forgotten password is reset by an SMS code to the account's phone; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void smsCodeLetsThePasswordBeResetAndTheNewOneLogsIn() {
        server();
        String phone = "13800000004";
        RetrievePsdForPhoneFirstActivity first = launch(RetrievePsdForPhoneFirstActivity.class,
                new Intent().putExtra("fromwhere", 3));
        Ui.type(first, R.id.skin_phone_num, phone);
        Ui.tap(first, R.id.skin_phone_verify);
        Intent toSecond = nextStarted(first, 10000);
        assertEquals(RetrievePsdForPhoneSecondActivity.class.getName(), toSecond.getComponent().getClassName());

        RetrievePsdForPhoneSecondActivity second = launch(RetrievePsdForPhoneSecondActivity.class, toSecond);
        Ui.type(second, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(second, R.id.skin_phone_verify);
        Intent toReset = nextStarted(second, 10000);
        assertEquals(ResetPswActivity.class.getName(), toReset.getComponent().getClassName());

        ResetPswActivity reset = launch(ResetPswActivity.class, toReset);
        ((PswLayout) reset.findViewById(R.id.psw_layout)).getPswEditText().setText("newsky2026");
        ((PswLayout) reset.findViewById(R.id.psw_layout2)).getPswEditText().setText("newsky2026");
        Ui.tap(reset, R.id.okBtn);
        Ui.tapInDialog(reset.getString(R.string.ok));
        assertTrue(waitFor(reset::isFinishing, 10000));

        Ui.login(phone, "newsky2026");
        assertEquals("10004", Gl.getSnsID());
    }
}
