package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.friend.PhotographerHotListActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photographer ranking from the photo tab's hot page: the top three in the header, and following the first. */
@RunWith(RobolectricTestRunner.class)
public class PhotographerRankingTest {

    private static boolean follows(String nick) {
        return Live.post("http://ugc-api.example/sns/json/attentionfans/attention_list", Gl.getSessionID(), new JsonObject())
                .toString().contains(nick);
    }

    @Test
    public void theRankingShowsTheTopThreeAndALoggedInUserFollowsTheFirst() {
        Live.login();
        MainActivity main = Live.mainScreen(R.id.radio2);
        Live.tap(main, R.id.sns_tab_hot);
        Live.frames(main, 1000);
        Live.tap(Live.seenText(main, "人气摄影师"));
        PhotographerHotListActivity ranking = Live.follow(main, PhotographerHotListActivity.class);
        // the second and third names are cut to the screen's length
        Live.seenText(ranking, "看云的人");
        Live.seenText(ranking, "海边");
        assertFalse(follows("看云的人"));
        Live.tap(ranking, R.id.hot_list_item_attention1);
        assertTrue(TestSupport.waitFor(() -> follows("看云的人"), 10000));
    }
}
