/*
 * Finds a waterfall picture on screen by its picture id and opens it. seenPicture walks the view
 * tree depth first and returns the first seen FlowRemoteImageView whose id matches. waitForPicture
 * polls it, swiping the list between failed polls, and WaterfallScreensTest reuses both helpers.
 * The test taps the found picture and checks that the detail screen got the same id and shows its
 * address.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo tab's waterfall, as the main screen's "实景" tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /** The seen waterfall picture bound to this picture id, or null. */
    static FlowRemoteImageView seenPicture(View v, String id) {
        // An unseen view prunes its whole subtree, so pictures scrolled out of view or under a
        // hidden parent are never returned.
        if (!TestSupport.seen(v)) {
            return null;
        }
        if (v instanceof FlowRemoteImageView && id.equals(((FlowRemoteImageView) v).getPictureId())) {
            return (FlowRemoteImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowRemoteImageView found = seenPicture(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the picture with this text is seen on the screen, swiping the list (down, then back up) to it; the picture. */
    static FlowRemoteImageView waitForPicture(android.app.Activity activity, String message) {
        // The id is turned into a string because getPictureId is compared with equals against a
        // String.
        String id = String.valueOf(Live.picture(message).id);
        // A one-element array lets the lambda store the found view for use after the wait.
        FlowRemoteImageView[] shown = new FlowRemoteImageView[1];
        View root = activity.getWindow().getDecorView();
        // Up to 12 rounds: the first waits 5000 ms, the rest 1000 ms each, so at most 16 s of
        // polling before the failure below.
        for (int i = 0; i < 12 && shown[0] == null; i++) {
            if (!TestSupport.waitFor(() -> (shown[0] = seenPicture(root, id)) != null, i == 0 ? 5000 : 1000)) {
                View list = TestSupport.findSeen(activity, R.id.liveview_list);
                if (list != null) {
                    // Swipes only after a failed poll; rounds 0 to 3 move by -150 and rounds 4 to
                    // 11 by 150, so the list goes one way four times, then back. With no list
                    // found, the round just polls again.
                    TestSupport.swipe(list, i < 4 ? -150 : 150);
                }
            }
        }
        if (shown[0] == null) {
            throw new AssertionError("picture not seen: " + message);
        }
        return shown[0];
    }

    @Test
    public void photoTabShowsTheCitysPicturesAndOneOpensItsDetail() {
        MainActivity main = Live.mainScreen(R.id.radio2);
        FlowRemoteImageView picture = waitForPicture(main, "冬日的故宫角楼");
        Live.tap(picture);
        PictureActivity detail = Live.follow(main, PictureActivity.class);
        // The detail screen receives the picture id as the string extra "picID".
        assertEquals(String.valueOf(Live.picture("冬日的故宫角楼").id), detail.getIntent().getStringExtra("picID"));
        assertTrue(Live.seenText(detail, "北京市东城区景山前街").isShown());
    }
}
