package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.MailRegisterActivity;
import com.dradenix.mjweather.activity.account.PhoneRegisterFirstActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A7: registering by e-mail (from the phone registration screen); the new account logs in. */
@RunWith(RobolectricTestRunner.class)
public class MailRegisterTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void mailAccountIsMadeAndLogsIn() {
        server();
        PhoneRegisterFirstActivity phone = launch(PhoneRegisterFirstActivity.class);
        Ui.tap(phone, R.id.tv_mail_register);
        Intent toMail = nextStarted(phone, 2000);
        assertEquals(MailRegisterActivity.class.getName(), toMail.getComponent().getClassName());

        MailRegisterActivity mail = launch(MailRegisterActivity.class, toMail);
        Ui.type(mail, R.id.username, "rainbow.fan@weather.test");
        Ui.type(mail, R.id.nick, "追彩虹的人");
        ((PswLayout) mail.findViewById(R.id.psw_layout)).getPswEditText().setText("arc7color");
        ((PswLayout) mail.findViewById(R.id.psw_layout2)).getPswEditText().setText("arc7color");
        Ui.tap(mail, R.id.registerBtn);
        assertTrue(waitFor(mail::isFinishing, 10000));
        assertEquals("rainbow.fan@weather.test", shadowOf(mail).getResultIntent().getStringExtra("name"));

        Ui.login("rainbow.fan@weather.test", "arc7color");
        assertEquals("追彩虹的人", Gl.getUserInfo().nickName);
    }
}
