/*
 * Tests password changes reached from the account settings. In the first case, a wrong old
 * password leaves the screen open. The right one plus a confirm dialog closes it, and the stub
 * server then holds the salted MD5 of the new password for user 10005. In the second case, a
 * canned Weibo SSO answer logs the user in, and the old-password field is found hidden.
 * Authorising again leads to a set-password screen started for a result, which checks the mismatch
 * error before saving. Its result is then handed back to the password screen, which must finish.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.ModifyPswActivity;
import com.dradenix.mjweather.activity.account.SetThirdPartLoginActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.view.PswLayout;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Users;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the password of an own account needs the old one; afterwards the new one logs in.
 * A Weibo account sets its first password after authorising again with the same Weibo user.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPswTest {

    /**
     * The SSO answer is set on the class rather than on an instance, so it is cleared after each
     * test to keep later Weibo logins from reusing this bundle.
     */
    @After
    public void tearDown() {
        SsoHandler.setAnswer(null);
    }

    /**
     * Fills the old password and both new-password fields, then taps OK. The two new fields always
     * get the same value, so only the old password decides whether the change goes through.
     */
    private static void enter(ModifyPswActivity activity, String old, String fresh) {
        ((PswLayout) activity.findViewById(R.id.psw_layout)).getPswEditText().setText(old);
        ((PswLayout) activity.findViewById(R.id.psw_layout_new)).getPswEditText().setText(fresh);
        ((PswLayout) activity.findViewById(R.id.psw_layout_new2)).getPswEditText().setText(fresh);
        Ui.tap(activity, R.id.okBtn);
    }

    @Test
    public void oldPasswordIsCheckedAndTheNewOneLogsIn() {
        AccountSettingActivity account = Ui.account("harbor@weather.test", "harbor55");
        ModifyPswActivity activity = Ui.open(account, R.id.sns_personal_set_password, ModifyPswActivity.class);

        enter(activity, "wrong-old", "lighthouse9");
        // The condition is never true, so this simply lets 2000 ms pass for the server to answer
        // before the screen is checked to be still open.
        waitFor(() -> false, 2000);
        assertFalse(activity.isFinishing());

        enter(activity, "harbor55", "lighthouse9");
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(activity::isFinishing, 5000));

        // The server must hold the salted MD5 of the new password, not the plain text.
        assertEquals(MD5Util.md5Salted("lighthouse9"), Users.of(TestSupport.server()).passwordOf("10005"));
    }

    @Test
    public void weiboAccountSetsItsPasswordAfterAuthorisingAgain() {
        // The bundle imitates a Weibo authorisation result: uid, access token and expiry in
        // seconds, all as strings.
        Bundle weibo = new Bundle();
        weibo.putString("uid", "5550002");
        weibo.putString("access_token", "wb-token-5550002");
        weibo.putString("expires_in", "157679999");
        SsoHandler.setAnswer(weibo);
        MainActivity main = Ui.meTab();
        SnsLoginActivity login = Ui.open(main, R.id.tv_header_owner_name, SnsLoginActivity.class);
        Ui.tap(login, R.id.iv_login_sina);
        assertTrue(waitFor(login::isFinishing, 15000));
        // The id is kept because the new password is looked up on the server by it at the end.
        String snsId = Gl.getSnsID();

        AccountSettingActivity account = Ui.open(Ui.settings(main), R.id.rl_account_setting, AccountSettingActivity.class);
        ModifyPswActivity activity = Ui.open(account, R.id.sns_personal_set_password, ModifyPswActivity.class);
        // A Weibo account has no password yet, so the old-password field must be hidden.
        assertFalse(activity.findViewById(R.id.psw_layout).isShown());
        // This tap authorises again with the same canned Weibo uid, after which the set-password
        // screen is started for a result.
        Ui.tap(activity, R.id.fl_tencent);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] set = new ShadowActivity.IntentForResult[1];
        // the queue of screens started for a result is the app's: the account screen's start of this one may lie before
        assertTrue(waitFor(() -> (set[0] = shadow.getNextStartedActivityForResult()) != null
                && SetThirdPartLoginActivity.class.getName().equals(set[0].intent.getComponent().getClassName()), 10000));

        // Robolectric records started screens rather than creating them, so the recorded intent is
        // launched here.
        SetThirdPartLoginActivity setPsw = launch(SetThirdPartLoginActivity.class, set[0].intent);
        ((PswLayout) setPsw.findViewById(R.id.psw_layout_new)).getPswEditText().setText("weibo2024");
        ((PswLayout) setPsw.findViewById(R.id.psw_layout_new2)).getPswEditText().setText("weibo2025");
        Ui.tap(setPsw, R.id.btn_submit);
        // The two new fields differ on purpose, so the submit must show the mismatch message
        // rather than save.
        assertEquals(setPsw.getString(R.string.psw_difference), Ui.text(setPsw, R.id.errorMsg));
        ((PswLayout) setPsw.findViewById(R.id.psw_layout_new2)).getPswEditText().setText("weibo2024");
        Ui.tap(setPsw, R.id.btn_submit);
        assertTrue(waitFor(setPsw::isFinishing, 10000));
        assertEquals(MD5Util.md5Salted("weibo2024"), Users.of(TestSupport.server()).passwordOf(snsId));
        // Results are not passed between screens by themselves here, so the set-password screen's
        // code and intent are delivered by hand; the password screen must finish on receiving
        // them.
        shadow.receiveResult(set[0].intent, shadowOf(setPsw).getResultCode(), shadowOf(setPsw).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
