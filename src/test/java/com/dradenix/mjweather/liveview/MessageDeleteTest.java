/*
 * Takes the message list that MessagesTest.myPhotoComments leaves open, with another user's
 * comment on my photo, and deletes that comment through the message's dialog.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;

/** The message list of a type: deleting a comment on my photo from its message's menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageDeleteTest {

    @Test
    public void aCommentOnMyPhotoIsDeletedFromItsMessage() {
        MessageDetailActivity list = MessagesTest.myPhotoComments();
        Photos.Picture fog = Live.picture("外滩的雾");
        Live.tap(Live.seenText(list, "拍得真好看"));
        Live.tapInDialog(R.id.tv_msg_delete);
        // Both checks must hold in the same poll within ten seconds: the stub server's picture has
        // no comments left, and the comment's text is gone from the list's window.
        assertTrue(TestSupport.waitFor(() -> fog.comments.isEmpty()
                && TestSupport.findText(list.getWindow().getDecorView(), "拍得真好看") == null, 10000));
    }
}
