package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Users;

/** M2 the user home page. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    private static int fans(String snsId) {
        return Integer.parseInt(Users.of(TestSupport.server()).profileOf(snsId).get("followed_count").getAsString());
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndFollowsThem() {
        Live.login();
        Application app = RuntimeEnvironment.getApplication();
        HomePageActivity.redirectForIntent(app, HomePageActivity.getIntentUserInfo("10001", "u10001", "", "看云的人"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), open.getComponent().getClassName());

        HomePageActivity page = launch(HomePageActivity.class, open);
        assertTrue(waitFor(() -> showsText(page, "看云的人") && showsText(page, "每天拍一张天空"), 10000));
        int before = fans("10001");
        Live.tap(page, R.id.homepage_edit_button);
        assertTrue(waitFor(() -> fans("10001") == before + 1, 10000));
    }
}
