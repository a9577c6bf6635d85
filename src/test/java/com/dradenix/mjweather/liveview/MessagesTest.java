package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;
import com.dradenix.mjweather.activity.liveview.OwnerMessageCenterActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.liveview.MsgMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message center from the "我" tab and the message list of a type. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Another user comments on my photo; I open the "我" tab's messages and the photo comments row. */
    static MessageDetailActivity myPhotoComments() {
        Live.commentAs(Live.otherUser("walker@weather.example", "散步的人"), Live.picture("外滩的雾"), "拍得真好看");
        Live.login();
        MainActivity main = Live.mainScreen(R.id.radio3);
        Live.tap(Live.seen(main, R.id.riv_owner_message));
        OwnerMessageCenterActivity center = Live.follow(main, OwnerMessageCenterActivity.class);
        Live.seenText(center, "1条新评论");
        Live.tap(center, R.id.rl_msg_liveview);
        MessageDetailActivity list = Live.follow(center, MessageDetailActivity.class);
        Live.seenText(list, "拍得真好看");
        return list;
    }

    @Test
    public void aCommentOnMyPhotoShowsInTheCenterAndItsList() {
        MessageDetailActivity list = myPhotoComments();
        Live.seenText(list, "散步的人");
        assertNull(TestSupport.findText(list.getWindow().getDecorView(), list.getString(R.string.no_live_view_msg)));
    }

    @Test
    public void aCommentOnMyPhotoCountsInTheMessageBadgeAfterLogin() {
        String other = Live.otherUser("walker@weather.example", "散步的人");
        Live.commentAs(other, Live.picture("外滩的雾"), "拍得真好看");
        // the login screen asks for the unread counts (GetNewPersonalMsgCount) that the Me tab's badge shows
        Live.login();
        assertTrue(TestSupport.waitFor(() -> MsgMgr.getInstance().isHasNewMsg(), 10000));
        assertEquals("1", MsgMgr.getInstance().getMsgCount());
    }
}
