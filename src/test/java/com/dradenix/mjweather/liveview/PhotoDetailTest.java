/*
 * Drives the photo detail screen, reached by tapping a picture in the photo tab through
 * openFromPhotoTab. Results are checked on the stub server's picture record (praisedBy, comments)
 * as well as on screen. One test likes and comments as the logged-in user. The other posts eight
 * extra likes to the stub like endpoint before opening the detail, so that the row of faces fills
 * and its last cell leads to the praise list.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.PraiseActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;

/** Photo detail (like, comment) and its praise list, from a picture of the photo tab. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    /** The detail of the photo tab's picture with this text, touched as a user does. */
    static PictureActivity openFromPhotoTab(String message) {
        // Without a city, the default is city id 2, 北京.
        return openFromPhotoTab(message, 2, "北京");
    }

    static PictureActivity openFromPhotoTab(String message, int cityId, String cityName) {
        MainActivity main = Live.mainScreen(R.id.radio2, cityId, cityName);
        Live.tap(TabsTest.waitForPicture(main, message));
        PictureActivity detail = Live.follow(main, PictureActivity.class);
        Live.seenText(detail, message);
        return detail;
    }

    @Test
    public void aLoggedInUserLikesAndCommentsAndSeesTheComment() {
        Live.login();
        Photos.Picture p = Live.picture("冬日的故宫角楼");
        // Removing my id first means the like tap is what adds it back, whatever the stub data
        // started with.
        p.praisedBy.remove(Live.SNS_ID);
        PictureActivity detail = openFromPhotoTab("冬日的故宫角楼");

        Live.tap(detail, R.id.ll_praise);
        assertTrue(TestSupport.waitFor(() -> p.praisedBy.contains(Live.SNS_ID), 10000));

        Live.tap(detail, R.id.ll_comment);
        ((EditText) Live.seen(detail, R.id.edit_comment)).setText("湖面起风了，柳枝在摇");
        Live.tap(detail, R.id.sendBtn);
        // A comment is matched when its string form contains the typed text.
        assertTrue(TestSupport.waitFor(() -> p.comments.stream().anyMatch(c -> c.toString().contains("湖面起风了，柳枝在摇")), 10000));
        View list = Live.seen(detail, R.id.list_picCM);
        // The comment list can be longer than the screen, so the text is scrolled to instead of
        // only looked for.
        assertTrue(TestSupport.waitFor(() -> TestSupport.scrollToText(list, "湖面起风了，柳枝在摇") != null, 10000));
    }

    @Test
    public void theLastFaceOfAFullPraiseRowOpensThePraiseList() {
        Photos.Picture p = Live.picture("冬日的故宫角楼");
        // eight more users like it: the row of faces fills and ends in the cell for the whole list
        for (int i = 1; i <= 8; i++) {
            JsonObject like = new JsonObject();
            like.addProperty("source_id", String.valueOf(p.id));
            like.addProperty("type", 1);
            Live.post("http://ugc-api.example/sns/json/liveview/new_like", Live.otherUser("fan" + i + "@weather.example", "赏景人" + i), like);
        }
        PictureActivity detail = openFromPhotoTab("冬日的故宫角楼");
        GridView faces = (GridView) Live.seen(detail, R.id.gallery_praise_face);
        // The row counts as full when its child count equals its column count. The last child is
        // then the cell that opens the whole praise list.
        assertTrue(TestSupport.waitFor(() -> faces.getChildCount() == faces.getNumColumns(), 10000));
        Live.tap(faces.getChildAt(faces.getChildCount() - 1));
        PraiseActivity praise = Live.follow(detail, PraiseActivity.class);
        // Checks one liker who is not among the seeded ones, and the last seeded liker, 赏景人8.
        Live.seenText(praise, "海边的风");
        Live.seenText(praise, "赏景人8");
    }
}
