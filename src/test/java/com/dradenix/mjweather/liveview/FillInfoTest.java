/*
 * Logs in the seed account, then opens the fill-in screen with the profile a login would hand
 * over, switches the sex from female to male and saves. The save is checked against the stub
 * server's stored profile, and the screen must then start the home page.
 */
package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.FillInfoActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Users;

/** Filling in the profile after logging in. */
@RunWith(RobolectricTestRunner.class)
public class FillInfoTest {

    @Test
    public void savingTheFormStoresTheProfileAndOpensTheHomePage() {
        Live.login();
        // what SnsLoginBaseActivity.startFillInfo hands on: the profile the login answered
        PersonalInfo info = new PersonalInfo();
        info.sns_id = Live.SNS_ID;
        info.nick = "雨后彩虹";
        // With sex "2" the form opens with the female box checked, which the assertion after
        // launch relies on.
        info.sex = "2";
        info.sign = "喜欢下雨天";
        info.city = "上海";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillInfoActivity.class);
        intent.putExtra("from", "SnsLoginActivity");
        intent.putExtra("personal_info", info);
        FillInfoActivity activity = launch(FillInfoActivity.class, intent);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_female)).isChecked());

        // Touching the male box should turn the stored sex from "2" into "1"; the unchanged sign
        // shows the save keeps the other fields.
        activity.findViewById(R.id.cb_male).performClick();
        Live.tap(activity, R.id.b_save);
        Users users = Users.of(TestSupport.server());
        assertTrue(waitFor(() -> "1".equals(users.profileOf(Live.SNS_ID).get("sex").getAsString()), 10000));
        assertEquals("喜欢下雨天", users.profileOf(Live.SNS_ID).get("sign").getAsString());
        // The started activity is read only once the server holds the change, waiting up to 5 s,
        // and it must be the home page.
        Intent next = nextStarted(activity, 5000);
        assertNotNull(next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
