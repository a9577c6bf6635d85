package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;
import com.dradenix.mjweather.activity.liveview.OwnerMessageCenterActivity;
import com.dradenix.mjweather.data.liveview.MsgMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M7 message center and M8 the message list of a type. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aCommentOnMyPhotoShowsInTheCenterAndItsList() {
        String other = Live.otherUser("walker@weather.example", "散步的人");
        Live.commentAs(other, Live.picture("外滩的雾"), "拍得真好看");
        Live.login();

        OwnerMessageCenterActivity center = launch(OwnerMessageCenterActivity.class);
        assertTrue(waitFor(() -> showsText(center, "1条新评论"), 10000));
        Live.tap(center, R.id.rl_msg_liveview);
        Intent open = nextStarted(center, 5000);
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());

        MessageDetailActivity list = launch(MessageDetailActivity.class, open);
        ListView rows = list.findViewById(R.id.lv_mo_message);
        assertTrue(waitFor(() -> Live.rowsShow(rows, "拍得真好看") && Live.rowsShow(rows, "散步的人"), 10000));
    }

    @Test
    public void aCommentOnMyPhotoCountsInTheMessageBadgeAfterLogin() {
        String other = Live.otherUser("walker@weather.example", "散步的人");
        Live.commentAs(other, Live.picture("外滩的雾"), "拍得真好看");
        // the login screen asks for the unread counts (GetNewPersonalMsgCount) that the Me tab's badge shows
        Live.login();
        assertTrue(waitFor(() -> MsgMgr.getInstance().isHasNewMsg(), 10000));
        assertEquals("1", MsgMgr.getInstance().getMsgCount());
    }
}
