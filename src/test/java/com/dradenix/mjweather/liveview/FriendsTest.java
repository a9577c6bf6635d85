package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.activity.liveview.friend.FriendDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M6 friends: the fans list of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void aNewFollowerShowsInMyFans() {
        Live.followAs(Live.otherUser("hiker@weather.example", "登山的人"), Live.SNS_ID);
        Live.login();
        // the extras the "me" tab's friends button sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDynamicActivity.class);
        intent.putExtra("is_other_people", false);
        intent.putExtra("otherSnsId", Live.SNS_ID);
        intent.putExtra("see_fans", true);
        FriendDynamicActivity activity = launch(FriendDynamicActivity.class, intent);
        assertTrue(waitFor(() -> Live.anyListShows(activity.getWindow().getDecorView(), "登山的人"), 10000));
    }
}
