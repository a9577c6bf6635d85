package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.credit.CreditWebActivity;
import com.dradenix.mjweather.activity.credit.EarnCreditActivity;
import com.dradenix.mjweather.activity.credit.MyCreditActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A weather share WeChat confirms earns the SHARE_WEATHER credits; my credits and the task list show them. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    /** The intent the WeChat app answers a share with (as the stand-in sends it). */
    static Intent weChatShareAnswer(int errCode) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", errCode);
    }

    /** The credits my credits shows once the server answered. */
    static int shownCredits(MyCreditActivity mine) {
        TextView count = mine.findViewById(R.id.my_credit_count);
        assertTrue(TestSupport.waitFor(() -> count.getText().toString().matches("[1-9]\\d*") && TestSupport.showsText(mine, count.getText().toString()), 8000));
        TestSupport.waitFor(() -> false, 1000);
        return Integer.parseInt(count.getText().toString());
    }

    /** The user's home page, from the Me tab's header. */
    static HomePageActivity home(MainActivity meTab) {
        HomePageActivity home = Ui.open(meTab, R.id.tv_header_owner_name, HomePageActivity.class);
        TextView credits = home.findViewById(R.id.homepage_credit_num);
        assertTrue(TestSupport.waitFor(() -> credits.getText().length() > 0, 10000)); // the server's answer
        return home;
    }

    /** The state the earn-credits list shows for this daily task, scrolled to as a user does. */
    static String taskState(EarnCreditActivity tasks, String name) {
        TextView task = TestSupport.scrollToText(tasks.findViewById(R.id.lv_credit_task), name);
        return task == null ? null : ((TextView) ((View) task.getParent()).findViewById(R.id.credit_task_done)).getText().toString();
    }

    /** A weather share from the weather page's share button to WeChat, which the WeChat app answers with this code. */
    static void shareToWeChat(MainActivity main, int errCode) {
        SharePlatformDialog sheet = Ui.shareSheet(main);
        SharePlatformDialogTest.tap(sheet, sheet.getString(R.string.weixin_friends));
        assertEquals(WXEntryActivity.class.getName(), TestSupport.nextStarted(sheet, 2000).getComponent().getClassName());
        // the WeChat app's answer comes as an intent from another app
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatShareAnswer(errCode)).setup().get().isFinishing());
    }

    @Test
    public void myCreditsOpenFromTheHomePageAndLeadToTheTaskList() {
        HomePageActivity home = home(Ui.loggedIn("cloudwatcher@weather.test", "clouds123"));
        MyCreditActivity mine = Ui.open(home, R.id.homepage_credit_num, MyCreditActivity.class);
        shownCredits(mine);
        EarnCreditActivity tasks = Ui.open(mine, R.id.iv_earn_credit, EarnCreditActivity.class);
        assertTrue(TestSupport.waitFor(() -> tasks.findViewById(R.id.lv_credit_task).isShown(), 8000));
        assertEquals(tasks.getString(R.string.earn_credit_task_todo), taskState(tasks, "分享天气 +3"));
    }

    /**
     * The user taps a link of the credit page (its web view, an android.webkit.WebView in the X5 stand-in): the
     * page's client is asked whether the app handles it. Returns the URL the page then shows.
     */
    static String tapLink(Activity screen, int webViewId, String url) {
        WebView page = (WebView) ((ViewGroup) screen.findViewById(webViewId)).getChildAt(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        TestSupport.waitFor(() -> false, 300);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void linksOffTheCreditSiteOpenOutsideTheCreditPages() {
        HomePageActivity home = home(Ui.loggedIn("cloudwatcher@weather.test", "clouds123"));
        MyCreditActivity mine = Ui.open(home, R.id.homepage_credit_num, MyCreditActivity.class);
        shownCredits(mine);
        String record = "http://mall.weatherapp.example/credit/record.html?tab=2";
        String outside = "http://news.example.org/credit-tips.html";
        assertEquals(record, tapLink(mine, R.id.ll_credit_webview, record));
        assertNotEquals(outside, tapLink(mine, R.id.ll_credit_webview, outside));
        Intent browser = TestSupport.nextStarted(mine, 1000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());

        CreditWebActivity prizes = Ui.open(mine, R.id.iv_btn_credit_history, CreditWebActivity.class);
        assertEquals(record, tapLink(prizes, R.id.credit_web_webview, record));
        assertNotEquals(outside, tapLink(prizes, R.id.credit_web_webview, outside));
        assertEquals(outside, TestSupport.nextStarted(prizes, 1000).getDataString());
    }

    @Test
    public void aWeatherShareEarnsCreditsOncePerDayEvenBeforeLogin() {
        SharePlatformDialogTest.install("com.tencent.mm");
        MainActivity main = Ui.start();
        // logged out: a share WeChat confirms waits for the login
        shareToWeChat(main, 0);
        TestSupport.waitFor(() -> false, 1500);
        HomePageActivity home = home(Ui.logIn(Ui.meTab(main), "13800000002", "rainbow88"));
        MyCreditActivity mine = Ui.open(home, R.id.homepage_credit_num, MyCreditActivity.class);
        int credits = shownCredits(mine);
        EarnCreditActivity tasks = Ui.open(mine, R.id.iv_earn_credit, EarnCreditActivity.class);
        assertTrue(TestSupport.waitFor(() -> tasks.findViewById(R.id.lv_credit_task).isShown(), 8000));
        assertEquals(tasks.getString(R.string.earn_credit_task_done), taskState(tasks, "分享天气 +3"));

        // a cancelled share and a second share the same day earn nothing more
        Ui.tap(main, R.id.radio1);
        shareToWeChat(main, -2);
        shareToWeChat(main, 0);
        TestSupport.waitFor(() -> false, 2000);
        assertEquals(credits, shownCredits(Ui.open(home, R.id.homepage_credit_num, MyCreditActivity.class)));
    }
}
