/*
 * Opens the photo search from the photo tab's title and switches it to user mode. It then types
 * part of a nickname and checks that the matching user shows and a non-matching one does not.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.LiveviewSearchActivity;
import com.dradenix.mjweather.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Photo search from the photo tab's title: users by nickname. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest {

    @Test
    public void typingANicknameInUserModeListsThatUser() {
        MainActivity main = Live.mainScreen(R.id.radio2);
        Live.tap(main, R.id.iv_title_find);
        LiveviewSearchActivity search = Live.follow(main, LiveviewSearchActivity.class);
        Live.tap(search, R.id.rb_user);
        // Gives the screen a second to switch modes before the query is typed.
        Live.frames(search, 1000);
        ((EditText) Live.seen(search, R.id.et_liveview_search)).setText("彩虹");
        Live.seenText(search, "雨后彩虹");
        // 海边的风 does not contain 彩虹, so its absence shows the results are filtered by the typed
        // text.
        assertNull(TestSupport.findText(search.getWindow().getDecorView(), "海边的风"));
    }
}
