/*
 * Opens the SMS quick login from the login screen. For a new number, the code button must appear
 * once the number is typed. Logging in with the code read for that number must leave the user
 * logged in under that number, and must start FillInfoActivity. For a second number, a code that
 * differs from the real one must leave the screen open and nobody logged in.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.PhoneQuickLoginActivity;
import com.dradenix.mjweather.activity.liveview.FillInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick login by SMS code, which also signs a new number up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneQuickLoginTest {

    /** The quick login, from the login screen's phone login button. */
    private static PhoneQuickLoginActivity open() {
        return Ui.open(Ui.loginScreen(), R.id.bt_go_to_phone_login, PhoneQuickLoginActivity.class);
    }

    @Test
    public void newNumberGetsCodeLogsInAndIsSentToFillInItsProfile() {
        PhoneQuickLoginActivity activity = open();
        // The code button is hidden until a phone number is typed.
        assertFalse(activity.findViewById(R.id.btn_phone_verify_code_time).isShown());
        Ui.type(activity, R.id.et_phone_num, "13911112222");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_phone_verify_code_time).getVisibility());
        Ui.tap(activity, R.id.btn_phone_verify_code_time);
        // The code is read for the number after the tap requested it; null would mean no SMS was
        // recorded for it.
        String code = Ui.sms("13911112222");
        assertNotNull(code);

        Ui.type(activity, R.id.et_phone_verify_code, code);
        Ui.tap(activity, R.id.btn_login);
        assertTrue(waitFor(activity::isFinishing, 10000));
        assertTrue(Gl.isSnsLogin());
        assertEquals("13911112222", Gl.getSnsMojiAccount());
        // A number that had no account before is sent on to fill in its profile after logging in.
        Intent fill = nextStarted(activity, 1000);
        assertEquals(FillInfoActivity.class.getName(), fill.getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() {
        PhoneQuickLoginActivity activity = open();
        Ui.type(activity, R.id.et_phone_num, "13911113333");
        Ui.tap(activity, R.id.btn_phone_verify_code_time);
        String code = Ui.sms("13911113333");
        // The typed code is chosen to differ from the real one: 111111 if the code sent happens to
        // be 000000, otherwise 000000.
        Ui.type(activity, R.id.et_phone_verify_code, code.equals("000000") ? "111111" : "000000");
        Ui.tap(activity, R.id.btn_login);
        // Lets 2000 ms pass for the server to answer before checking that the screen stayed open.
        waitFor(() -> false, 2000);
        assertFalse(activity.isFinishing());
        assertFalse(Gl.isSnsLogin());
    }
}
