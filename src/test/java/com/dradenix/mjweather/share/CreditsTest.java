package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.credit.EarnCreditActivity;
import com.dradenix.mjweather.activity.credit.MyCreditActivity;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P3, P9, P7, P8: a weather share WeChat confirms earns the SHARE_WEATHER credits; my credits and the task list show them. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    /** The intent the WeChat app answers a share with (as the stand-in sends it). */
    static Intent weChatShareAnswer(int errCode) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", errCode);
    }

    /** The credits my-credits shows once the server answered. */
    static int shownCredits() {
        MyCreditActivity mine = TestSupport.launch(MyCreditActivity.class);
        TextView count = (TextView) mine.findViewById(R.id.my_credit_count);
        assertTrue(TestSupport.waitFor(() -> count.getText().toString().matches("\\d+") && !mine.isFinishing()
                && TestSupport.showsText(mine, count.getText().toString()), 8000));
        TestSupport.waitFor(() -> false, 1000);
        return Integer.parseInt(count.getText().toString());
    }

    /** The daily-task row the list's adapter makes for this task (the list is longer than the small screen). */
    static View taskRow(EarnCreditActivity tasks, String name) {
        ListView list = (ListView) tasks.findViewById(R.id.lv_credit_task);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.credit_task_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void myCreditsOpenFromTheHomePageAndLeadToTheTaskList() {
        HomePageActivity home = Ui.open(Ui.loggedIn("13800000002", "rainbow88"), R.id.tv_header_owner_name, HomePageActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.scrollTo(home, R.id.homepage_credit_num) != null, 10000));
        MyCreditActivity mine = Ui.open(home, R.id.homepage_credit_num, MyCreditActivity.class);
        TextView count = (TextView) mine.findViewById(R.id.my_credit_count);
        assertTrue(TestSupport.waitFor(() -> count.getText().toString().matches("[1-9]\\d*") && TestSupport.showsText(mine, count.getText().toString()), 8000));
        EarnCreditActivity tasks = Ui.open(mine, R.id.iv_earn_credit, EarnCreditActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(tasks, "分享天气 +3"), 8000));
    }

    @Test
    public void aWeatherShareEarnsCreditsOncePerDayEvenBeforeLogin() {
        ShareFixture.freshProcess();
        EarnCreditActivity list = TestSupport.launch(EarnCreditActivity.class);
        assertTrue(TestSupport.waitFor(() -> taskRow(list, "分享天气 +3") != null, 8000));
        assertEquals(list.getString(R.string.earn_credit_task_todo), ((TextView) taskRow(list, "分享天气 +3").findViewById(R.id.credit_task_done)).getText().toString());
        Gl.saveNowShareType(ShareMicroBlogUtil.ShareActivityType.WeatherMainAct.ordinal());

        // logged out: a share WeChat confirms waits for the login
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatShareAnswer(0)).setup().get().isFinishing());
        TestSupport.waitFor(() -> false, 1500);
        ShareFixture.logIn();
        EarnCreditActivity tasks = TestSupport.launch(EarnCreditActivity.class);
        assertTrue(TestSupport.waitFor(() -> taskRow(tasks, "分享天气 +3") != null && tasks.getString(R.string.earn_credit_task_done)
                .contentEquals(((TextView) taskRow(tasks, "分享天气 +3").findViewById(R.id.credit_task_done)).getText()), 8000));
        int credits = shownCredits();

        // a cancelled share and a second share the same day earn nothing more
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatShareAnswer(-2)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatShareAnswer(0)).setup().get().isFinishing());
        TestSupport.waitFor(() -> false, 2000);
        assertEquals(credits, shownCredits());
    }
}
