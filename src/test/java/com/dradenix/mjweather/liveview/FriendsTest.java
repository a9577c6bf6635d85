package com.dradenix.mjweather.liveview;

import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.friend.FriendDynamicActivity;
import com.dradenix.mjweather.activity.liveview.friend.SearchFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends: after a new fan, the own home page's fans number opens the fans list with the fan in it; its title
 * bar's search icon opens the friend search, which finds a user by part of the nick.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void aNewFanShowsInMyFansAndSearchFindsAUser() {
        Live.followAs(Live.otherUser("tern@weather.example", "飞过的燕鸥"), Live.SNS_ID);
        HomePageActivity home = UserPageTest.myPage();
        Live.tap(Live.seen(home, R.id.homepage_fans_num));
        FriendDynamicActivity friends = Live.follow(home, FriendDynamicActivity.class);
        Live.seenText(friends, "飞过的燕鸥");

        Live.tap(Live.seen(friends, R.id.iv_find_friend));
        SearchFriendActivity search = Live.follow(friends, SearchFriendActivity.class);
        Live.tap(Live.seen(search, R.id.key));
        ((EditText) search.findViewById(R.id.key)).setText("灯塔");
        Live.tap(search, R.id.search);
        Live.seenText(search, "港口灯塔");
    }

    @Test
    public void aSearchAfterAnEmptyOneStillFindsAUser() {
        HomePageActivity home = UserPageTest.myPage();
        Live.tap(Live.seen(home, R.id.homepage_fans_num));
        FriendDynamicActivity friends = Live.follow(home, FriendDynamicActivity.class);
        Live.tap(Live.seen(friends, R.id.iv_find_friend));
        SearchFriendActivity search = Live.follow(friends, SearchFriendActivity.class);
        Live.tap(search, R.id.search);
        Live.tap(Live.seen(search, R.id.key));
        ((EditText) search.findViewById(R.id.key)).setText("灯塔");
        Live.tap(search, R.id.search);
        Live.seenText(search, "港口灯塔");
    }
}
