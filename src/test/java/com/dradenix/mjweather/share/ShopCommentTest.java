package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.shop.ShopCommentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Mall;

/** P6: rating a bought item from the web mall (appaction=comment hands over goods_id). */
@RunWith(RobolectricTestRunner.class)
public class ShopCommentTest {

    @Test
    public void theRatingReachesTheMallAndTheScreenCloses() {
        ShareFixture.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCommentActivity.class).putExtra("goods_id", "502");
        ShopCommentActivity comment = TestSupport.launch(ShopCommentActivity.class, intent);
        TestSupport.waitFor(() -> false, 600);
        comment.findViewById(R.id.buttonCommentSend).performClick();
        TestSupport.waitFor(() -> false, 1000);
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.et_mall_comment_title)).setText("好伞");
        ((EditText) comment.findViewById(R.id.et_mall_comment_content)).setText("下雨天很结实");
        comment.findViewById(R.id.iv_mall_comment_score4).performClick();
        TestSupport.waitFor(() -> false, 600);
        comment.findViewById(R.id.buttonCommentSend).performClick();
        assertTrue(TestSupport.waitFor(comment::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        JsonArray kept = Mall.commentsOf(TestSupport.server(), "502");
        assertEquals(1, kept.size());
        JsonObject c = kept.get(0).getAsJsonObject();
        assertEquals("好伞", c.get("title").getAsString());
        assertEquals("下雨天很结实", c.get("content").getAsString());
        assertEquals(4, c.get("score").getAsInt());
        assertEquals("雨后彩虹", c.get("userName").getAsString());
    }
}
