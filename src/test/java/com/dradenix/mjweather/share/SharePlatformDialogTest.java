package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
