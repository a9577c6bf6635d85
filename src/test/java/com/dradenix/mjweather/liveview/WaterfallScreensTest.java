/*
 * Each test starts on the main screen's photo tab (radio2), follows one tap into another screen
 * and checks what it shows. The more-photos and city-search tests use TabsTest.waitForPicture to
 * require one city's picture. They then use TabsTest.seenPicture to check that the other city's
 * picture is not shown.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.activity.liveview.LiveviewSearchActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.AddCityResultActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.NearMoreActivity;
import com.dradenix.mjweather.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More photos of the current city, another city's photos and a photo contest, each from the photo tab. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallScreensTest {

    @Test
    public void morePhotosShowTheCurrentCitysPictures() {
        MainActivity main = Live.mainScreen(R.id.radio2);
        Live.seen(main, R.id.rl_more_now_liveview);
        Live.tap(main, R.id.rl_more_now_liveview);
        NearMoreActivity more = Live.follow(main, NearMoreActivity.class);
        TabsTest.waitForPicture(more, "冬日的故宫角楼");
        // seenPicture only looks at views seen right now, so this checks the pictures on screen
        // once the wanted one has appeared, not the whole list.
        assertNull(TabsTest.seenPicture(more.getWindow().getDecorView(), String.valueOf(Live.picture("外滩的雾").id)));
    }

    @Test
    public void anotherCityFoundBySearchShowsOnlyThatCitysPictures() {
        MainActivity main = Live.mainScreen(R.id.radio2);
        Live.tap(main, R.id.iv_title_find);
        LiveviewSearchActivity search = Live.follow(main, LiveviewSearchActivity.class);
        ((EditText) Live.seen(search, R.id.et_liveview_search)).setText("上海");
        View results = search.findViewById(R.id.vp_liveview_search);
        TextView[] row = new TextView[1];
        // Polls up to 10 s for a "上海" text inside the results pager and keeps that view in the
        // array for the tap below.
        assertTrue(TestSupport.waitFor(() -> (row[0] = TestSupport.findText(results, "上海")) != null, 10000));
        Live.tap(row[0]);
        AddCityResultActivity city = Live.follow(search, AddCityResultActivity.class);
        TabsTest.waitForPicture(city, "外滩的雾");
        // The absence of the Beijing picture is what shows the list holds only the searched city's
        // photos.
        assertNull(TabsTest.seenPicture(city.getWindow().getDecorView(), String.valueOf(Live.picture("冬日的故宫角楼").id)));
    }

    @Test
    public void theContestBannerOpensTheContestWithItsDescription() {
        MainActivity main = Live.mainScreen(R.id.radio2);
        // The contest is opened by tapping its banner text, not by a view id.
        Live.tapText(main, "冬日天空摄影大赛");
        EventIntroduceActivity contest = Live.follow(main, EventIntroduceActivity.class);
        Live.seenText(contest, "上传你镜头里的冬日天空");
    }
}
