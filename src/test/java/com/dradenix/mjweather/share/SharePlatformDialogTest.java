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

/** P1: the share sheet as the weather screens open it (a ShareData extra), each target handing on the text. */
@RunWith(RobolectricTestRunner.class)
public class SharePlatformDialogTest {

    static ShareData aqiShare(String text) {
        ShareData share = new ShareData();
        share.setBlog_content(text);
        share.setMms_content(text);
        share.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.AqiAct.ordinal());
        return share;
    }

    static SharePlatformDialog open(ShareData share) {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePlatformDialog.class);
        intent.putExtra(ShareData.class.getSimpleName(), share);
        return TestSupport.launch(SharePlatformDialog.class, intent);
    }

    static void tap(SharePlatformDialog dialog, String title) {
        GridView grid = (GridView) dialog.findViewById(R.id.gv_share);
        TestSupport.waitFor(() -> grid.getChildCount() > 0, 2000);
        View tile = TestSupport.findText(grid, title);
        assertNotNull("tile " + title, tile);
        TestSupport.waitFor(() -> false, 600); // the app takes no second tap within 500 ms (Util.canClick)
        ((View) tile.getParent()).findViewById(R.id.iv_type).performClick();
    }

    @Test
    public void smsAndMoreHandTheTextOn() {
        SharePlatformDialog dialog = open(aqiShare("北京空气质量指数 42"));
        assertTrue(TestSupport.showsText(dialog, dialog.getString(R.string.sms)));
        tap(dialog, dialog.getString(R.string.sms));
        Intent sms = TestSupport.nextStarted(dialog, 2000);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("北京空气质量指数 42", sms.getStringExtra("sms_body"));
        assertTrue(dialog.isFinishing());

        dialog = open(aqiShare("北京空气质量指数 43"));
        tap(dialog, dialog.getString(R.string.more));
        Intent chooser = TestSupport.nextStarted(dialog, 2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("北京空气质量指数 43", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatHandsTheCardToTheWeChatApp() {
        SharePlatformDialog dialog = open(aqiShare("排行"));
        tap(dialog, dialog.getString(R.string.weixin_friends));
        assertEquals(null, TestSupport.nextStarted(dialog, 500));
        assertFalse(dialog.isFinishing());

        install("com.tencent.mm");
        ShareData share = aqiShare("排行");
        share.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.AqiSortAct.ordinal());
        dialog = open(share);
        tap(dialog, dialog.getString(R.string.weixin_friends));
        Intent wx = TestSupport.nextStarted(dialog, 2000);
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals(2, wx.getIntExtra("_wxapi_command_type", 0));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void qqGetsTheShortenedLink() {
        install("com.tencent.mobileqq");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
        ShareData share = aqiShare("北京空气质量指数 44");
        share.setWx_link_url("http://share.weather.example/pm25/index.php?cityid=2");
        share.setQq_title("北京空气");
        SharePlatformDialog dialog = open(share);
        tap(dialog, dialog.getString(R.string.share_platform3));
        assertTrue(TestSupport.waitFor(() -> Weibo.shortLinkOf(TestSupport.server(), "http://share.weather.example/pm25/index.php?cityid=2") != null, 8000));
        assertFalse(dialog.isFinishing()); // QQ answers through onActivityResult (10103)
    }

    @Test
    public void weiboSignsInThenOpensTheComposer() {
        SharePlatformDialog dialog = open(aqiShare("微博内容"));
        tap(dialog, dialog.getString(R.string.manual_share_type0));
        TestSupport.waitFor(() -> false, 500);
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertFalse(dialog.isFinishing());

        Bundle values = new Bundle();
        values.putString("uid", "5001");
        values.putString("access_token", "wb-token");
        values.putString("expires_in", "86400");
        SsoHandler.setAnswer(values);
        try {
            tap(dialog, dialog.getString(R.string.manual_share_type0));
            Intent compose = TestSupport.nextStarted(dialog, 5000);
            assertEquals(ManualShareActivity.class.getName(), compose.getComponent().getClassName());
            ShareData carried = compose.getParcelableExtra(ShareData.class.getSimpleName());
            assertEquals("微博内容", carried.getBlog_content());
            assertEquals(ShareMicroBlogUtil.ManualShareType.Sina.ordinal(), carried.getShare_type());
        } finally {
            SsoHandler.setAnswer(null);
        }
    }
}
