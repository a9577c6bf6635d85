/*
 * Rates goods 502 from the web mall: the comment link followed inside the mall's browser opens
 * ShopCommentActivity. A first send with empty fields must leave the screen open. The filled send
 * must then finish the screen with RESULT_OK, and the stub mall must hold exactly one comment with
 * the typed title, content, score and the user's name.
 */
package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.dradenix.mjweather.activity.shop.ShopCommentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Mall;

/** Rating a bought item from the web mall, opened from the Me tab (its comment link hands over goods_id). */
@RunWith(RobolectricTestRunner.class)
public class ShopCommentTest {

    @Test
    public void theRatingReachesTheMallAndTheScreenCloses() {
        BrowserActivity mall = MallPayTest.openMall();
        // The link's path ends in 502, the same goods id used below to read the stored comments
        // back.
        MallPayTest.tap(mall, "http://mall.weatherapp.example/toapp/comment/502?appkey=client&appaction=comment");
        ShopCommentActivity comment = Ui.follow(mall, ShopCommentActivity.class);
        Ui.tap(comment, R.id.buttonCommentSend);
        // Gives an empty send 1000 ms to take effect; the screen must still be open afterwards.
        TestSupport.waitFor(() -> false, 1000);
        assertFalse(comment.isFinishing());

        Ui.type(comment, R.id.et_mall_comment_title, "好伞");
        Ui.type(comment, R.id.et_mall_comment_content, "下雨天很结实");
        // Touching the fourth star yields the score of 4 checked below.
        Ui.tap(comment, R.id.iv_mall_comment_score4);
        Ui.tap(comment, R.id.buttonCommentSend);
        assertTrue(TestSupport.waitFor(comment::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        JsonArray kept = Mall.commentsOf(TestSupport.server(), "502");
        // Exactly one comment shows that the empty send stored nothing.
        assertEquals(1, kept.size());
        JsonObject c = kept.get(0).getAsJsonObject();
        assertEquals("好伞", c.get("title").getAsString());
        assertEquals("下雨天很结实", c.get("content").getAsString());
        assertEquals(4, c.get("score").getAsInt());
        assertEquals("雨后彩虹", c.get("userName").getAsString());
    }
}
