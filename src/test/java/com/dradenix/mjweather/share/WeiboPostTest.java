package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.share.ManualShareActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Weibo;

/** P2: composing and posting a Weibo from the share sheet, once signed in with the Weibo app; Weibo refuses a repeat. */
@RunWith(RobolectricTestRunner.class)
public class WeiboPostTest {

    /** The composer as the share sheet opens it after the Weibo app signed the user in with this token. */
    static ManualShareActivity compose(String token, String text) {
        Bundle values = new Bundle();
        values.putString("uid", "5002");
        values.putString("access_token", token);
        values.putString("expires_in", "86400");
        SsoHandler.setAnswer(values);
        try {
            SharePlatformDialog dialog = SharePlatformDialogTest.open(SharePlatformDialogTest.aqiShare(text));
            SharePlatformDialogTest.tap(dialog, dialog.getString(R.string.manual_share_type0));
            Intent intent = TestSupport.nextStarted(dialog, 5000);
            return TestSupport.launch(ManualShareActivity.class, intent);
        } finally {
            SsoHandler.setAnswer(null);
        }
    }

    static void post(ManualShareActivity composer, String text) {
        ((EditText) composer.findViewById(R.id.share_edit_type2)).setText(text);
        TestSupport.waitFor(() -> false, 600);
        composer.findViewById(R.id.btn_share).performClick();
    }

    @Test
    public void thePostReachesWeiboAndARepeatIsRefused() {
        ManualShareActivity composer = compose("wb-token-post", "北京空气质量指数 42");
        assertEquals("北京空气质量指数 42", ((EditText) composer.findViewById(R.id.share_edit_type2)).getText().toString());
        post(composer, "今天的天空很蓝");
        assertTrue(TestSupport.waitFor(composer::isFinishing, 10000));
        assertEquals(Arrays.asList("今天的天空很蓝"), Weibo.postsOf(TestSupport.server(), "wb-token-post"));

        ManualShareActivity again = compose("wb-token-post", "北京空气质量指数 42");
        post(again, "今天的天空很蓝");
        assertTrue(TestSupport.waitFor(again::isFinishing, 10000));
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.contains(again.getString(R.string.share_to_blog_error_same_content)));
        assertEquals(1, Weibo.postsOf(TestSupport.server(), "wb-token-post").size());
    }
}
