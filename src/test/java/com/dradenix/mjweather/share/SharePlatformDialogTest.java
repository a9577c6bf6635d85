/*
 * Drives the weather page's share sheet under Robolectric and checks what each target tile hands
 * on. `shared` reads the ShareData the sheet was started with, and `tap` waits for a titled tile
 * before touching its icon; every test goes through both. `install` lists a package with the
 * shadow package manager, so the sheet sees that app as present. The Weibo test sets a canned
 * sign-in answer on the static SsoHandler and clears it in `finally`, since that answer would
 * otherwise carry into later tests.
 */
package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.activity.share.ManualShareActivity;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Weibo;

/** The share sheet as the weather page's share button opens it, each target handing on the weather. */
@RunWith(RobolectricTestRunner.class)
public class SharePlatformDialogTest {

    /** What the weather page handed the sheet. */
    static ShareData shared(SharePlatformDialog sheet) {
        // The extra is keyed by ShareData's simple class name; the Weibo test reads the composer's
        // intent with the same key, so the sheet and the composer carry the data the same way.
        return sheet.getIntent().getParcelableExtra(ShareData.class.getSimpleName());
    }

    /** Touches the sheet's tile of this title, as a user does. */
    static void tap(SharePlatformDialog dialog, String title) {
        GridView grid = dialog.findViewById(R.id.gv_share);
        // The tile may not be laid out yet when the sheet opens, so this waits up to 2000 ms; the
        // result is not checked here, and the assertNotNull below reports a missing tile.
        TestSupport.waitFor(() -> TestSupport.findText(grid, title) != null, 2000);
        View tile = TestSupport.findText(grid, title);
        assertNotNull("tile " + title, tile);
        TestSupport.waitFor(() -> false, 600); // the app takes no second tap within 500 ms (Util.canClick)
        // The touch goes to the iv_type view found through the label's parent, that is, the tile's
        // own image rather than its text.
        TestSupport.tap(((View) tile.getParent()).findViewById(R.id.iv_type));
    }

    @Test
    public void smsAndMoreHandTheTextOn() {
        MainActivity main = Ui.start();
        SharePlatformDialog dialog = Ui.shareSheet(main);
        String text = shared(dialog).getBlog_content();
        // A non-empty text keeps the equality checks below from passing on two empty strings.
        assertTrue(text, text.length() > 0);
        tap(dialog, dialog.getString(R.string.sms));
        Intent sms = TestSupport.nextStarted(dialog, 2000);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS intent carries the weather text under the sms_body extra.
        assertEquals(text, sms.getStringExtra("sms_body"));
        // Handing the text on finishes the sheet.
        assertTrue(dialog.isFinishing());

        // A new sheet is opened because the first is finishing.
        dialog = Ui.shareSheet(main);
        tap(dialog, dialog.getString(R.string.more));
        Intent chooser = TestSupport.nextStarted(dialog, 2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the text is checked on that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Only packageName is set, which is enough for the package manager to report the app as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatHandsTheCardToTheWeChatApp() {
        MainActivity main = Ui.start();
        SharePlatformDialog dialog = Ui.shareSheet(main);
        tap(dialog, dialog.getString(R.string.weixin_friends));
        // With no such app installed, the tap starts nothing within 500 ms and the sheet stays
        // open.
        assertEquals(null, TestSupport.nextStarted(dialog, 500));
        assertFalse(dialog.isFinishing());
        // Finished by hand so that the second try opens a new sheet.
        dialog.finish();

        install("com.tencent.mm");
        dialog = Ui.shareSheet(main);
        tap(dialog, dialog.getString(R.string.weixin_friends));
        Intent wx = TestSupport.nextStarted(dialog, 2000);
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The default of 0 is what getIntExtra returns when the extra is absent, so a missing
        // command type fails the check.
        assertEquals(2, wx.getIntExtra("_wxapi_command_type", 0));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void qqGetsTheShortenedLink() {
        install("com.tencent.mobileqq");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
        SharePlatformDialog dialog = Ui.shareSheet(Ui.start());
        String link = shared(dialog).getWx_link_url();
        tap(dialog, dialog.getString(R.string.share_platform3));
        // The test proves only that the sheet asked the stub server to shorten the shared link,
        // and it waits up to 8000 ms for that.
        assertTrue(TestSupport.waitFor(() -> Weibo.shortLinkOf(TestSupport.server(), link) != null, 8000));
        assertFalse(dialog.isFinishing()); // QQ answers through onActivityResult (10103)
    }

    @Test
    public void weiboSignsInThenOpensTheComposer() {
        SharePlatformDialog dialog = Ui.shareSheet(Ui.start());
        // With no sign-in answer set, the first tap starts no activity and leaves the sheet open.
        tap(dialog, dialog.getString(R.string.manual_share_type0));
        TestSupport.waitFor(() -> false, 500);
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertFalse(dialog.isFinishing());

        Bundle values = new Bundle();
        values.putString("uid", "5001");
        values.putString("access_token", "wb-token");
        values.putString("expires_in", "86400");
        // The answer is static; the `finally` block resets it to null so that later tests again
        // get no sign-in.
        SsoHandler.setAnswer(values);
        try {
            tap(dialog, dialog.getString(R.string.manual_share_type0));
            Intent compose = TestSupport.nextStarted(dialog, 5000);
            assertEquals(ManualShareActivity.class.getName(), compose.getComponent().getClassName());
            ShareData carried = compose.getParcelableExtra(ShareData.class.getSimpleName());
            assertEquals(shared(dialog).getBlog_content(), carried.getBlog_content());
            // share_type holds the ordinal of ManualShareType.Sina.
            assertEquals(ShareMicroBlogUtil.ManualShareType.Sina.ordinal(), carried.getShare_type());
        } finally {
            SsoHandler.setAnswer(null);
        }
    }
}
