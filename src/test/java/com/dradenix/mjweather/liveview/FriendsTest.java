package com.dradenix.mjweather.liveview;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.friend.FriendDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M6 friends: after a new fan, the own home page's fans number opens the fans list with the fan in it. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void aNewFanShowsInMyFans() {
        Live.followAs(Live.otherUser("tern@weather.example", "飞过的燕鸥"), Live.SNS_ID);
        HomePageActivity home = UserPageTest.myPage();
        Live.tap(Live.seen(home, R.id.homepage_fans_num));
        FriendDynamicActivity friends = Live.follow(home, FriendDynamicActivity.class);
        Live.seenText(friends, "飞过的燕鸥");
    }
}
