/*
 * Logs in, opens the main screen on the photo tab and waits for the banner's subject title to rest
 * fully in view. It then taps the title into SubjectActivity and praises the subject. Finally it
 * checks the praise three ways: on the server's praise list, as a count on screen, and through the
 * address text found by scrolling.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.SubjectActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo subject from the photo tab's banner: its text and pictures, and praising it. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    @Test
    public void theSubjectBannerOpensItsPicturesAndALoggedInUserPraisesIt() {
        Live.login();
        MainActivity main = Live.mainScreen(R.id.radio2);
        // the banner turns to the subject by itself; touched once it has come to rest
        android.widget.TextView title = Live.seenText(main, "北京的冬天");
        android.graphics.Rect shown = new android.graphics.Rect();
        // Each poll runs Live.frames on the main screen first; the title counts as at rest only
        // when its visible rectangle is exactly as wide as the view, so a title still partly
        // scrolled off fails.
        assertTrue(TestSupport.waitFor(() -> {
            Live.frames(main, 50);
            return title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth();
        }, 10000));
        TestSupport.tap(title);
        SubjectActivity subject = Live.follow(main, SubjectActivity.class);
        Live.seenText(subject, "角楼、晚霞和冬日的天空");

        Live.tap(Live.seen(subject, R.id.tv_praise_subject));
        JsonObject query = new JsonObject();
        query.addProperty("subject_id", "2");
        // Queries the server's praise list for subject 2 until it contains the text that
        // UserPageTest.myPage waits for on the logged-in user's home page.
        assertTrue(TestSupport.waitFor(() -> Live.post("http://ugc-api.example/sns/json/liveview/subject/praise_list", null, query)
                .toString().contains("雨后彩虹"), 10000));
        // The count must read exactly "1", so subject 2 has to start with no praises in the stub
        // data.
        assertTrue(TestSupport.waitFor(() -> "1".equals(((android.widget.TextView) subject.findViewById(R.id.tv_praise_count)).getText().toString()), 5000));
        assertTrue(TestSupport.scrollToText(subject.findViewById(R.id.scroll_view), "北京市东城区景山前街") != null);
    }
}
