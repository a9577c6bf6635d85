package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.LiveviewSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L4 photo search: users by nickname. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest {

    @Test
    public void typingANicknameInUserModeListsThatUser() {
        TestSupport.server();
        LiveviewSearchActivity activity = launch(LiveviewSearchActivity.class);
        activity.findViewById(R.id.rb_user).performClick();
        ((EditText) activity.findViewById(R.id.et_liveview_search)).setText("彩虹");
        assertTrue(waitFor(() -> Live.anyListShows(activity.getWindow().getDecorView(), "雨后彩虹"), 10000));
        assertTrue(!Live.anyListShows(activity.getWindow().getDecorView(), "海边的风"));
    }
}
