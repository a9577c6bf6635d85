/*
 * Registers a new account by e-mail and checks that it ends up logged in. The screens are nested:
 * login opens phone registration, which opens mail registration. Each returns its result to the
 * screen before it, and the test delivers those results by hand. The login screen then logs in
 * with the name it receives.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.account.MailRegisterActivity;
import com.dradenix.mjweather.activity.account.PhoneRegisterFirstActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering by e-mail (from the phone registration screen); the new account logs in. */
@RunWith(RobolectricTestRunner.class)
public class MailRegisterTest {

    @Test
    public void mailAccountIsMadeAndLogsIn() {
        SnsLoginActivity login = Ui.loginScreen();
        PhoneRegisterFirstActivity phone = Ui.open(login, R.id.btn_custom_button, PhoneRegisterFirstActivity.class);
        MailRegisterActivity mail = Ui.open(phone, R.id.tv_mail_register, MailRegisterActivity.class);
        Ui.type(mail, R.id.username, "rainbow.fan@weather.test");
        Ui.type(mail, R.id.nick, "追彩虹的人");
        ((PswLayout) mail.findViewById(R.id.psw_layout)).getPswEditText().setText("arc7color");
        ((PswLayout) mail.findViewById(R.id.psw_layout2)).getPswEditText().setText("arc7color");
        // Both password fields are filled the same. The button sends the registration to the stub
        // server and finishes the screen when it succeeds.
        Ui.tap(mail, R.id.registerBtn);
        assertTrue(waitFor(mail::isFinishing, 10000));
        // The result carries the new login name back.
        assertEquals("rainbow.fan@weather.test", shadowOf(mail).getResultIntent().getStringExtra("name"));

        // the result goes back through the phone registration to the login screen, which logs in with it
        shadowOf(phone).receiveResult(new Intent(phone, MailRegisterActivity.class), Activity.RESULT_OK, shadowOf(mail).getResultIntent());
        // Phone registration passes on the mail screen's result, and login receives it as the
        // answer to its own request.
        shadowOf(login).receiveResult(new Intent(login, PhoneRegisterFirstActivity.class), Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        assertTrue(waitFor(login::isFinishing, 10000));
        // The nickname given at registration shows that the logged-in user is the new account.
        assertEquals("追彩虹的人", Gl.getUserInfo().nickName);
    }
}
