package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.activity.main.AqiSortActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.forum.ForumUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W11: the AQI screen shows the city's index the weather page shows and the comments sent there; the national ranking lists the city. */
@RunWith(RobolectricTestRunner.class)
public class AqiTest {

    @Test
    public void aqiScreenShowsTheCitysIndex() {
        CityFixture.noCities();
        CityWeatherInfo city = CityFixture.cityWithWeather(39, "上海");
        AqiActivity activity = TestSupport.launch(AqiActivity.class);
        String index = String.valueOf(city.mPMInfo.mQualityIndex);
        assertTrue(index, TestSupport.waitFor(() -> TestSupport.showsText(activity, index), 5000));
        assertTrue(TestSupport.showsText(activity, city.mPMInfo.mQualityLeavel));
    }

    @Test
    public void sentCommentIsListedUnderTheCitysIndex() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        ForumUser.login();
        AqiActivity activity = TestSupport.launch(AqiActivity.class);
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("今天外滩的空气很清新");
        ForumUser.tap(activity, R.id.btn_send);
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(activity, "今天外滩的空气很清新"), 5000));
    }

    @Test
    public void rankingListsTheCity() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(39, "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AqiSortActivity.class);
        intent.putExtra("mcityid", 39);
        AqiSortActivity activity = TestSupport.launch(AqiSortActivity.class, intent);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, "上海"), 5000));
    }
}
