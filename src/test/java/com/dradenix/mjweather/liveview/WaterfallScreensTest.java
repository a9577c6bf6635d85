package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.AddCityResultActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.NearMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L2 more photos of the current city, L3 another city's photos and L5 a photo contest. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallScreensTest {

    @Test
    public void morePhotosShowTheCurrentCitysPictures() {
        TestSupport.server();
        Live.city(2, "北京");
        NearMoreActivity activity = launch(NearMoreActivity.class);
        String id = String.valueOf(Live.picture("冬日的故宫角楼").id);
        assertTrue(waitFor(() -> Live.showsPicture(activity.getWindow().getDecorView(), id), 10000));
        assertTrue(!Live.showsPicture(activity.getWindow().getDecorView(), String.valueOf(Live.picture("外滩的雾").id)));
    }

    @Test
    public void anotherCitysPhotosShowOnlyThatCity() {
        TestSupport.server();
        // the extras LiveviewSearchCityFragment's CityItemClickListener sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCityResultActivity.class);
        intent.putExtra("city_name", "上海");
        intent.putExtra("city_id", 39);
        AddCityResultActivity activity = launch(AddCityResultActivity.class, intent);
        String shanghai = String.valueOf(Live.picture("外滩的雾").id);
        assertTrue(waitFor(() -> Live.showsPicture(activity.getWindow().getDecorView(), shanghai), 10000));
        assertTrue(!Live.showsPicture(activity.getWindow().getDecorView(), String.valueOf(Live.picture("冬日的故宫角楼").id)));
    }

    @Test
    public void photoContestShowsItsDescription() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventIntroduceActivity.class);
        intent.putExtra("ACTIVITY_ID", "1");
        EventIntroduceActivity activity = launch(EventIntroduceActivity.class, intent);
        assertTrue(waitFor(() -> Live.anyListShows(activity.getWindow().getDecorView(), "上传你镜头里的冬日天空"), 10000));
    }
}
