package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.message.PersionalMsgSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M9 the tabbed message screen: comments, praises and notices, each tab loading its own kind. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    @Test
    public void aCommentOnMyPhotoShowsOnTheCommentTabOnly() {
        String other = Live.otherUser("walker@weather.example", "散步的人");
        Live.commentAs(other, Live.picture("外滩的雾"), "拍得真好看");
        Live.login();

        PersionalMsgSelector screen = launch(PersionalMsgSelector.class);
        ViewPager pager = screen.findViewById(R.id.msg_pager);
        View comments = pager.getChildAt(0);
        assertTrue(waitFor(() -> Live.anyListShows(comments, "拍得真好看") && Live.anyListShows(comments, "散步的人"), 10000));
        assertEquals(0, pager.getCurrentItem());
        // scrolling to the end of the list asks for the next page, which has nothing more
        ListView list = comments.findViewById(android.R.id.list);
        waitFor(() -> false, 1000);
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows += row != null && Live.holds(row, "拍得真好看") ? 1 : 0;
        }
        assertEquals(1, rows);

        Live.tap(screen, R.id.msg_praise_rl);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(waitFor(() -> showsText(screen, screen.getString(R.string.sns_no_msg_praise)), 10000));
        assertFalse(Live.anyListShows(pager.getChildAt(1), "拍得真好看"));
    }
}
