package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.PhoneRegisterFirstActivity;
import com.dradenix.mjweather.activity.account.PhoneRegisterSecondActivity;
import com.dradenix.mjweather.activity.account.PhoneRegisterThridActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering by phone in three steps (number, SMS code, password + nick), then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Test
    public void threeStepsMakeAnAccountTheLoginScreenLogsInto() {
        String phone = "13722223333";
        SnsLoginActivity login = Ui.loginScreen();
        PhoneRegisterFirstActivity first = Ui.open(login, R.id.btn_custom_button, PhoneRegisterFirstActivity.class);
        Ui.type(first, R.id.et_num, phone);
        // a number neither registered nor bound goes on to the code step, with no dialog in between
        Ui.tap(first, R.id.btn_ok);
        PhoneRegisterSecondActivity second = Ui.follow(first, PhoneRegisterSecondActivity.class);
        Ui.type(second, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(second, R.id.skin_phone_verify);

        PhoneRegisterThridActivity third = Ui.follow(second, PhoneRegisterThridActivity.class);
        ((PswLayout) third.findViewById(R.id.psw_layout)).getPswEditText().setText("sunny2026");
        ((PswLayout) third.findViewById(R.id.psw_layout2)).getPswEditText().setText("sunny2026");
        Ui.type(third, R.id.et_nick, "晴天娃娃");
        Ui.tap(third, R.id.btn_verify);
        assertTrue(waitFor(third::isFinishing, 10000));

        // each step hands the result back to the one that opened it, the login screen logs in with it
        shadowOf(second).receiveResult(new Intent(second, PhoneRegisterThridActivity.class), Activity.RESULT_OK, shadowOf(third).getResultIntent());
        shadowOf(first).receiveResult(new Intent(first, PhoneRegisterSecondActivity.class), Activity.RESULT_OK, shadowOf(second).getResultIntent());
        shadowOf(login).receiveResult(new Intent(login, PhoneRegisterFirstActivity.class), Activity.RESULT_OK, shadowOf(first).getResultIntent());
        assertTrue(waitFor(login::isFinishing, 10000));
        assertTrue(Gl.isSnsLogin());
        assertEquals("晴天娃娃", Gl.getUserInfo().nickName);
    }
}
