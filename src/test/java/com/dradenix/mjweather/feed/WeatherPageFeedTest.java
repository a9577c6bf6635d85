package com.dradenix.mjweather.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.forum.ForumUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The weather page of a saved city shows the life-index panel; a feed card's rows below the first open their articles. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageFeedTest {

    private CityWeatherInfo city;

    @Before
    public void setUp() {
        TestSupport.server();
        // the feed is shown to users of the Chinese interface only
        Gl.setCurrentLanguage(LANGUAGE.CN);
        city = TestSupport.onlyCity(2, "北京");
    }

    /** Once the weather is fetched, the page lists the city's life indices. */
    @Test
    public void weatherPageShowsLifeIndices() {
        MainActivity main = TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(TestSupport.waitFor(() -> city.mShowType == CityWeatherInfo.ShowType.ST_OK, 15000));
        String index = city.mWeatherIndexInfoList.get(0).mIndexName;
        View indexPanel = ForumUser.byId(main.getWindow().getDecorView(), R.id.index_view);
        assertTrue("life index " + index, TestSupport.waitFor(() -> ForumUser.holding(indexPanel, index) != null, 10000));
    }

    /** The second row of a channel card, seen by scrolling the weather page, opens its article when touched. */
    @Test
    public void secondRowOfAFeedCardOpensItsArticle() {
        MainActivity main = TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(TestSupport.waitFor(() -> city.mShowType == CityWeatherInfo.ShowType.ST_OK, 15000));
        View list = main.findViewById(R.id.weather_content_listview);
        for (int i = 0; i < 25 && !TestSupport.showsText(main, "南方多地迎来降雨"); i++) {
            TestSupport.swipe(list, -300);
        }
        ForumUser.touchText(main, "南方多地迎来降雨");
        FeedNormalActivity article = ForumUser.next(main, FeedNormalActivity.class);
        assertEquals(7002L, article.getIntent().getLongExtra("feed_id", 0));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(article, "天气资讯"), 10000));
    }
}
