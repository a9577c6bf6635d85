/*
 * Drives the share-account screen opened from the Me tab. A Weibo sign-on answer carrying uid
 * 6660002 is set before the screen opens. A tap on the first account row binds Weibo and shows a
 * name with that uid; a second tap, confirmed in the dialog, unbinds it. The answer is static, so
 * tearDown clears it after each test.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.settings.ShareAccountActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a Weibo account for sharing shows its name; unbinding removes it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAccountTest {

    @After
    public void tearDown() {
        // The answer sits in a static field that Robolectric keeps between tests, so it is cleared
        // here rather than left for the next test.
        SsoHandler.setAnswer(null);
    }

    @Test
    public void weiboIsBoundWithItsNameAndUnbound() {
        Bundle weibo = new Bundle();
        weibo.putString("uid", "6660002");
        weibo.putString("access_token", "wb-token-6660002");
        weibo.putString("expires_in", "157679999");
        SsoHandler.setAnswer(weibo);
        ShareAccountActivity activity = Ui.open(Ui.meTab(), R.id.ll_owner_home_pager_share, ShareAccountActivity.class);
        // Checked before any tap, so the later sighting proves that the bind produced the name.
        assertFalse(showsText(activity, "微博用户6660002"));

        Ui.tap(activity, R.id.rlType0);
        assertTrue(waitFor(() -> showsText(activity, "微博用户6660002"), 10000));
        assertTrue(showsText(activity, activity.getString(R.string.binded)));

        Ui.tap(activity, R.id.rlType0);
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(() -> !showsText(activity, "微博用户6660002"), 5000));
    }
}
