package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.friend.PhotographerHotListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L10 the photographer ranking: the top three in the header, the rest in the list; following one. */
@RunWith(RobolectricTestRunner.class)
public class PhotographerRankingTest {

    @Test
    public void rankingShowsTheTopThreeAndThenTheOthers() {
        String sid = Live.otherUser("sunrise@weather.example", "看日出的人");
        JsonObject picture = new JsonObject();
        picture.addProperty("city_id", "2");
        picture.addProperty("path", "upload/sunrise.jpg");
        picture.addProperty("message", "香山日出");
        Live.post("http://ugc-api.example/sns/json/liveview/new_picture", sid, picture);

        // the extras HotLiveViewFragment's rank entries send
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographerHotListActivity.class);
        intent.putExtra("rankid", 1);
        intent.putExtra("rankname", "人气摄影师");
        PhotographerHotListActivity activity = launch(PhotographerHotListActivity.class, intent);
        android.view.View screen = activity.getWindow().getDecorView();
        // the header cuts the second and third names to the screen's length
        assertTrue(waitFor(() -> Live.anyListShows(screen, "看云") && Live.anyListShows(screen, "海边")
                && Live.anyListShows(screen, "雨后") && Live.anyListShows(screen, "看日出的人"), 10000));
    }

    @Test
    public void aLoggedInUserFollowsTheFirstPhotographerFromTheHeader() {
        Live.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographerHotListActivity.class);
        intent.putExtra("rankid", 1);
        intent.putExtra("rankname", "人气摄影师");
        PhotographerHotListActivity activity = launch(PhotographerHotListActivity.class, intent);
        TextView[] first = new TextView[1];
        assertTrue(waitFor(() -> (first[0] = activity.findViewById(R.id.hot_list_item_nick1)) != null
                && first[0].getText().length() > 0, 10000));
        String nick = first[0].getText().toString();
        JsonObject none = new JsonObject();
        assertTrue(!Live.post("http://ugc-api.example/sns/json/attentionfans/attention_list", Gl.getSessionID(), none)
                .toString().contains(nick));

        Live.tap(activity, R.id.hot_list_item_attention1);
        assertTrue(waitFor(() -> Live.post("http://ugc-api.example/sns/json/attentionfans/attention_list", Gl.getSessionID(), none)
                .toString().contains(nick), 10000));
    }
}
