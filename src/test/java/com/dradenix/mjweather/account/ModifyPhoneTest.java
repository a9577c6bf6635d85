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
import com.dradenix.mjweather.activity.account.ModifyPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneSecondActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneThirdActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** A12: changing the bound phone: old phone + password, the new number, its SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void phoneIsChangedAfterPasswordAndSmsCode() {
        Ui.login("river@weather.test", "river66");
        ModifyPhoneFirstActivity first = launch(ModifyPhoneFirstActivity.class,
                new Intent().putExtra("snsID", Gl.getSnsID()));
        ((PswLayout) first.findViewById(R.id.psw_layout)).getPswEditText().setText("river66");
        Ui.type(first, R.id.skin_rephone_num, "13800000006");
        Ui.tap(first, R.id.skin_phone_verify);
        Intent toSecond = nextStarted(first, 10000);
        assertEquals(ModifyPhoneSecondActivity.class.getName(), toSecond.getComponent().getClassName());

        String phone = "13955556666";
        ModifyPhoneSecondActivity second = launch(ModifyPhoneSecondActivity.class, toSecond);
        Ui.type(second, R.id.skin_phone_num, phone);
        Ui.tap(second, R.id.skin_phone_verify);
        Intent toThird = nextStarted(second, 10000);
        assertEquals(ModifyPhoneThirdActivity.class.getName(), toThird.getComponent().getClassName());

        ModifyPhoneThirdActivity third = launch(ModifyPhoneThirdActivity.class, toThird);
        Ui.type(third, R.id.skin_phone_code, Ui.sms(phone));
        Ui.tap(third, R.id.skin_phone_verify);
        Ui.tapInDialog(third.getString(R.string.ok));
        assertTrue(waitFor(third::isFinishing, 5000));
        assertEquals(phone, Users.of(server()).profileOf("10006").get("mobile").getAsString());
    }
}
