package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A6: registering by phone in three steps (number, SMS code, password + nick), then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void threeStepsMakeAnAccountTheLoginScreenLogsInto() {
        server();
        String phone = "13722223333";
        PhoneRegisterFirstActivity first = launch(PhoneRegisterFirstActivity.class);
        Ui.type(first, R.id.et_num, phone);
        Ui.tap(first, R.id.btn_ok);
        Ui.tapInDialog(first.getString(R.string.ok));
        Intent toSecond = nextStarted(first, 10000);
        assertEquals(PhoneRegisterSecondActivity.class.getName(), toSecond.getComponent().getClassName());
        assertEquals(phone, toSecond.getStringExtra("phone"));

        PhoneRegisterSecondActivity second = launch(PhoneRegisterSecondActivity.class, toSecond);
        Ui.type(second, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(second, R.id.skin_phone_verify);
        Intent toThird = nextStarted(second, 10000);
        assertEquals(PhoneRegisterThridActivity.class.getName(), toThird.getComponent().getClassName());

        PhoneRegisterThridActivity third = launch(PhoneRegisterThridActivity.class, toThird);
        ((PswLayout) third.findViewById(R.id.psw_layout)).getPswEditText().setText("sunny2026");
        ((PswLayout) third.findViewById(R.id.psw_layout2)).getPswEditText().setText("sunny2026");
        Ui.type(third, R.id.et_nick, "晴天娃娃");
        Ui.tap(third, R.id.btn_verify);
        assertTrue(waitFor(third::isFinishing, 10000));
        Intent result = shadowOf(third).getResultIntent();
        assertEquals(phone, result.getStringExtra("name"));

        SnsLoginActivity login = launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        Intent register = new Intent(login, PhoneRegisterFirstActivity.class);
        login.startActivityForResult(register, SnsLoginActivity.REQUEST_REGISTER);
        shadowOf(login).receiveResult(register, Activity.RESULT_OK, result);
        assertTrue(waitFor(login::isFinishing, 10000));
        assertTrue(Gl.isSnsLogin());
        assertEquals("晴天娃娃", Gl.getUserInfo().nickName);
    }
}
