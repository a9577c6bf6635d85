/*
 * Signs in through Weibo, QQ and WeChat from the login screen, each with its sign-in answer preset
 * through a static setAnswer before the tap. setUp clears statics left by earlier tests and starts
 * the stub server. tearDown resets every preset, so each test starts with none. A sign-in counts
 * when the login screen finishes and Gl reports a login holding the provider's ids or profile.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weibo, QQ and WeChat sign-in: the sign-in app's answer becomes an account of the app's server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() {
        // Clears the static user database, credit store and event bus left by a previous test's
        // app, before the server and screens start.
        Ui.forgetPreviousApp();
        server();
    }

    @After
    public void tearDown() {
        SsoHandler.setAnswer(null);
        Tencent.setAnswer(null);
        UserInfo.setAnswer(null);
        // The WeChat preset takes a result code beside its payload, so it is reset as a pair
        // rather than with a single null.
        WXAPIFactory.setAnswer(-2, null);
    }

    /** The login screen, from the Me tab's header. */
    private static SnsLoginActivity open() {
        return Ui.loginScreen();
    }

    @Test
    public void weiboSignInLogsInWithTheWeiboProfile() {
        Bundle weibo = new Bundle();
        weibo.putString("uid", "5550001");
        weibo.putString("access_token", "wb-token-5550001");
        weibo.putString("expires_in", "157679999");
        SsoHandler.setAnswer(weibo);
        SnsLoginActivity activity = open();
        Ui.tap(activity, R.id.iv_login_sina);
        assertTrue(waitFor(activity::isFinishing, 15000));
        assertTrue(Gl.isSnsLogin());
        assertEquals("5550001", Gl.getSinaUid());
        // loginType stores the enum ordinal as text, so the expected value is built the same way
        // from SnsLoginType.Sina.
        assertEquals(String.valueOf(SnsLoginActivity.SnsLoginType.Sina.ordinal()), Gl.getUserInfo().loginType);
    }

    @Test
    public void cancelledQqSignInStaysLoggedOutAndAnAnswerLogsIn() throws Exception {
        SnsLoginActivity activity = open();
        Ui.tap(activity, R.id.iv_login_qq);
        // With no Tencent answer set, the first QQ tap acts as a cancelled sign-in. 1.5 s of plain
        // waiting then shows that the screen stays open and no login happened.
        waitFor(() -> false, 1500);
        assertFalse(activity.isFinishing());
        assertFalse(Gl.isSnsLogin());

        // Both answers are set before the second tap. Tencent's supplies the token and openid;
        // UserInfo's supplies the profile whose nickname must become the app's nick.
        UserInfo.setAnswer(new JSONObject().put("nickname", "小雨点").put("figureurl_qq_1", "http://cdn.weather.example/images/qq/77.png"));
        Tencent.setAnswer(new JSONObject().put("access_token", "qq-token-77").put("expires_in", "7776000")
                .put("openid", "QQOPENID77"));
        Ui.tap(activity, R.id.iv_login_qq);
        assertTrue(waitFor(activity::isFinishing, 15000));
        assertTrue(Gl.isSnsLogin());
        assertEquals("QQOPENID77", Gl.getTencentOpenID());
        assertEquals("小雨点", Gl.getUserInfo().nickName);
    }

    @Test
    public void weChatSignInLogsInWithTheWeChatUser() {
        WXAPIFactory.setAnswer(0, "wx-code-31");
        SnsLoginActivity activity = open();
        Ui.tap(activity, R.id.iv_login_weixin);
        // the WeChat app answers through the app's WXEntryActivity (an intent from another app)
        Intent answer = nextStarted(activity, 2000);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        launch(WXEntryActivity.class, answer);
        assertTrue(waitFor(activity::isFinishing, 15000));
        assertTrue(Gl.isSnsLogin());
        assertTrue(Gl.getUserInfo().nickName.startsWith("微信用户"));
        // The test never sets the nick or the openid, so only their prefixes are checked.
        assertTrue(Gl.getWeixinOpenID().startsWith("o"));
    }
}
