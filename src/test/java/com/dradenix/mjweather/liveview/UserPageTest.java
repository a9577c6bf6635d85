/*
 * Opens user home pages and checks following. myPage logs in, taps the face on the Me tab (radio3)
 * and follows into HomePageActivity once the user's name shows. The second test goes from a
 * photo's author picture to that author's page. It reads the author's follower count from the stub
 * server before and after tapping follow.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** The user home page: one's own from the "我" tab's face, another user's from a photo's author. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /** The own home page, opened from the "我" tab's face as a user does. */
    static HomePageActivity myPage() {
        Live.login();
        MainActivity main = Live.mainScreen(R.id.radio3);
        Live.tap(main, R.id.riv_header_logo_black);
        HomePageActivity home = Live.follow(main, HomePageActivity.class);
        Live.seenText(home, "雨后彩虹");
        return home;
    }

    /**
     * Reads followed_count from the stub server's profile record, not from the screen; a
     * non-numeric value makes parseInt throw.
     */
    private static int fans(String snsId) {
        return Integer.parseInt(Users.of(TestSupport.server()).profileOf(snsId).get("followed_count").getAsString());
    }

    @Test
    public void myPageShowsMyNameAndMyPhotoRow() {
        HomePageActivity home = myPage();
        Live.seen(home, R.id.homepage_image_layout);
        Live.seen(home, R.id.homepage_image2);
    }

    @Test
    public void aPhotosAuthorOpensTheirPageAndIsFollowedFromIt() {
        Live.login();
        PictureActivity detail = PhotoDetailTest.openFromPhotoTab("冬日的故宫角楼");
        Live.tap(Live.seen(detail, R.id.iv_userpic));
        HomePageActivity page = Live.follow(detail, HomePageActivity.class);
        Live.seenText(page, "看云的人");
        // The baseline is taken only after the page shows the author's name, just before the tap.
        int before = fans("10001");
        // On another user's page the button with this id is the one the test taps to follow.
        Live.tap(Live.seen(page, R.id.homepage_edit_button));
        // Polled for up to 10 s, as the server's count changes only after the follow request has
        // been handled.
        assertTrue(TestSupport.waitFor(() -> fans("10001") == before + 1, 10000));
    }
}
