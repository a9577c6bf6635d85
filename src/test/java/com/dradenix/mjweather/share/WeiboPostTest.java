/*
 * Posts to Weibo through the stub server. `compose` signs in by setting a canned SsoHandler answer
 * with the given token, opens the share sheet, taps the Weibo tile and follows into the composer.
 * `post` waits briefly, then taps the share button. Each test uses its own token, so the stub's
 * per-token post lists never mix between tests.
 */
package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.ManualShareActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Weibo;

/** Composing and posting a Weibo from the share sheet, once signed in with the Weibo app; Weibo refuses a repeat; a post that cannot reach Weibo is reported failed. */
@RunWith(RobolectricTestRunner.class)
public class WeiboPostTest {

    /** The composer as the weather page's share sheet opens it after the Weibo app signed the user in with this token. */
    public static ManualShareActivity compose(MainActivity start, String token) {
        Bundle values = new Bundle();
        values.putString("uid", "5002");
        values.putString("access_token", token);
        values.putString("expires_in", "86400");
        // The answer is static and is cleared in `finally` even if the composer never opens.
        SsoHandler.setAnswer(values);
        try {
            SharePlatformDialog dialog = Ui.shareSheet(start);
            SharePlatformDialogTest.tap(dialog, dialog.getString(R.string.manual_share_type0));
            return Ui.follow(dialog, ManualShareActivity.class);
        } finally {
            SsoHandler.setAnswer(null);
        }
    }

    /** The weather share posts the weather the composer shows. */
    static void post(ManualShareActivity composer) {
        // The pause keeps this tap apart from the one before it, as `tap` in
        // SharePlatformDialogTest does, since the app ignores a quick second tap.
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(composer, R.id.btn_share);
    }

    @Test
    public void thePostReachesWeiboAndARepeatIsRefused() {
        MainActivity start = Ui.start();
        ManualShareActivity composer = compose(start, "wb-token-post");
        String weather = Ui.text(composer, R.id.tv_weatherContext);
        // The composer's weather text must name 上海 and be visible on screen.
        assertTrue(weather, weather.contains("上海") && TestSupport.showsText(composer, weather));
        post(composer);
        assertTrue(TestSupport.waitFor(composer::isFinishing, 10000));
        // Exactly one post, whose text equals the text the composer showed.
        assertEquals(Arrays.asList(weather), Weibo.postsOf(TestSupport.server(), "wb-token-post"));

        // A second composer with the same token sends the same weather text again.
        ManualShareActivity again = compose(start, "wb-token-post");
        post(again);
        assertTrue(TestSupport.waitFor(again::isFinishing, 10000));
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        // The repeat finishes the composer with the same-content error toast, and the count of
        // stored posts stays at 1.
        assertTrue(toast, toast.contains(again.getString(R.string.share_to_blog_error_same_content)));
        assertEquals(1, Weibo.postsOf(TestSupport.server(), "wb-token-post").size());
    }

    @Test
    public void aPostRefusedOfflineGoesOutOnceTheNetworkIsBack() {
        MainActivity start = Ui.start();
        ManualShareActivity composer = compose(start, "wb-token-offline");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so that it can be restored after the offline tap.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        post(composer);
        // Offline, the tap only toasts network_exception; the composer stays open for the second
        // tap.
        assertEquals(composer.getString(R.string.network_exception), String.valueOf(ShadowToast.getTextOfLatestToast()));
        shadowOf(manager).setActiveNetworkInfo(online);
        post(composer);
        assertTrue(TestSupport.waitFor(composer::isFinishing, 10000));
        // One post after two taps shows that the offline tap sent nothing.
        assertEquals(1, Weibo.postsOf(TestSupport.server(), "wb-token-offline").size());
    }

    @Test
    public void aPostThatCannotReachWeiboIsReportedAsFailed() {
        ManualShareActivity composer = compose(Ui.start(), "wb-token-unreached");
        // The `finally` block makes https reachable again so that later tests are not cut off.
        TestSupport.unreachable("https", true);
        try {
            post(composer);
            assertTrue(TestSupport.waitFor(composer::isFinishing, 10000));
        } finally {
            TestSupport.unreachable("https", false);
        }
        // The toast is read after the composer finishes, so it reports the outcome of the failed
        // post.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.contains(composer.getString(R.string.manual_share_fail)));
    }
}
