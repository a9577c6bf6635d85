package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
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

    @Test
    public void aConfirmedWeatherShareEarnsCreditsOncePerDay() {
        ShareFixture.logIn();
        TestSupport.waitFor(() -> false, 2000);
        int before = shownCredits();
        Gl.saveNowShareType(ShareMicroBlogUtil.ShareActivityType.WeatherMainAct.ordinal());

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, weChatShareAnswer(-2)).setup().get();
        assertTrue(cancelled.isFinishing());
        TestSupport.waitFor(() -> false, 1500);
        assertEquals(before, shownCredits());

        for (int i = 0; i < 2; i++) {
            WXEntryActivity done = Robolectric.buildActivity(WXEntryActivity.class, weChatShareAnswer(0)).setup().get();
            assertTrue(done.isFinishing());
            TestSupport.waitFor(() -> false, 2000);
            assertEquals(before + 3, shownCredits());
        }

        EarnCreditActivity tasks = TestSupport.launch(EarnCreditActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(tasks, "分享天气 +3"), 8000));
        View row = (View) TestSupport.findText(tasks.getWindow().getDecorView(), "分享天气 +3").getParent();
        assertEquals(tasks.getString(R.string.earn_credit_task_done), ((TextView) row.findViewById(R.id.credit_task_done)).getText().toString());
    }
}
