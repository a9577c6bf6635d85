package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.ModifyPhoneAccountFirstActivity;
import com.dradenix.mjweather.activity.account.ModifyPhoneAccountSecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A13: a phone login name is changed after confirming the current one; the new name logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyLoginNameTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void currentNameIsConfirmedAndTheNewOneLogsIn() {
        Ui.login("13800000007", "dawn77");
        ModifyPhoneAccountFirstActivity first = launch(ModifyPhoneAccountFirstActivity.class,
                new Intent().putExtra("snsName", Gl.getSnsMojiAccount()));
        Ui.type(first, R.id.et_modify_email_num, "13800000008");
        Ui.tap(first, R.id.but_modify_email);
        assertTrue(showsText(first, first.getString(R.string.acount_modify_phone_account_error)));

        Ui.type(first, R.id.et_modify_email_num, "13800000007");
        Ui.tap(first, R.id.but_modify_email);
        Intent toSecond = nextStarted(first, 2000);
        assertEquals(ModifyPhoneAccountSecondActivity.class.getName(), toSecond.getComponent().getClassName());

        ModifyPhoneAccountSecondActivity second = launch(ModifyPhoneAccountSecondActivity.class, toSecond);
        Ui.type(second, R.id.et_bind_email_num, "13977778888");
        Ui.tap(second, R.id.but_bind_email);
        assertTrue(waitFor(second::isFinishing, 10000));

        Ui.login("13977778888", "dawn77");
        assertEquals("10007", Gl.getSnsID());
    }
}
