package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Photos;

/** M8 the message list of a type: deleting a comment on my photo from its message. */
@RunWith(RobolectricTestRunner.class)
public class MessageDeleteTest {

    @Test
    public void aCommentOnMyPhotoIsDeletedFromItsMessage() {
        String other = Live.otherUser("walker@weather.example", "散步的人");
        Photos.Picture fog = Live.picture("外滩的雾");
        Live.commentAs(other, fog, "拍得真好看");
        Live.login();

        // what the center's photo-comment row hands on
        MessageDetailActivity list = launch(MessageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("OwnerMessageTypes", "2"));
        ListView rows = list.findViewById(R.id.lv_mo_message);
        assertTrue(waitFor(() -> Live.rowsShow(rows, "拍得真好看"), 10000));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        Live.tap(menu.findViewById(R.id.tv_msg_delete));
        assertTrue(waitFor(() -> fog.comments.isEmpty() && !Live.rowsShow(rows, "拍得真好看"), 10000));
        assertFalse(menu.isShowing());
    }
}
