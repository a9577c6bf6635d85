/*
 * Touches a comment in the photo comment messages, picks the reply row in the dialog that opens,
 * then sends text from the comment editor. It checks that the stub server's picture received the
 * text and that the editor closed.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.CommentActivity;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;

/** The comment editor, as a photo comment message's reply opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentEditorTest {

    @Test
    public void aReplySentFromTheEditorReachesThePhotosComments() {
        MessageDetailActivity list = MessagesTest.myPhotoComments();
        // The picture is looked up before any tap so that its comments can be polled once the send
        // is made.
        Photos.Picture fog = Live.picture("外滩的雾");
        Live.tap(Live.seenText(list, "拍得真好看"));
        Live.tapInDialog(R.id.tv_msg_reply);
        CommentActivity editor = Live.follow(list, CommentActivity.class);
        ((EditText) Live.seen(editor, R.id.edit_comment)).setText("谢谢，那天雾很大");
        Live.tap(editor, R.id.btn_custom_button);
        assertTrue(TestSupport.waitFor(() -> fog.comments.stream().anyMatch(c -> c.toString().contains("谢谢，那天雾很大")), 10000));
        // The editor's finishing is checked only after the comment has reached the server, with up
        // to 5 s more.
        assertTrue(TestSupport.waitFor(editor::isFinishing, 5000));
    }
}
