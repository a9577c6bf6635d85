/*
 * Another user comments on my photo, then the tabbed message screen is opened from my home page.
 * The comment and its author's nickname must show on the tab that opens first, and not on the
 * praise tab, which shows its empty-list text instead.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertNull;


import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.message.PersionalMsgSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tabbed message screen from the own home page: comments, praises and notices, each tab loading its own kind. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    @Test
    public void aCommentOnMyPhotoShowsOnTheCommentTabOnly() {
        Live.commentAs(Live.otherUser("walker@weather.example", "散步的人"), Live.picture("外滩的雾"), "拍得真好看");
        HomePageActivity home = UserPageTest.myPage();
        Live.tap(Live.seen(home, R.id.homepage_message));
        PersionalMsgSelector screen = Live.follow(home, PersionalMsgSelector.class);
        Live.seenText(screen, "拍得真好看");
        Live.seenText(screen, "散步的人");

        // Live.frames gives the praise tab a second to load before its empty text is looked for.
        Live.tap(screen, R.id.msg_praise_rl);
        Live.frames(screen, 1000);
        Live.seenText(screen, screen.getString(R.string.sns_no_msg_praise));
        // After the switch, the comment's text must not be found anywhere in the screen's window.
        assertNull(TestSupport.findText(screen.getWindow().getDecorView(), "拍得真好看"));
    }
}
