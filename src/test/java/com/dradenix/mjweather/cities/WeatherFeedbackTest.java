package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.shorttime.WeatherFeedbackActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.shorttime.WeatherIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W13: a correction sent from the feedback screen becomes the city's current weather at the next update. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFeedbackTest {

    @Test
    public void correctionReachesTheNextWeatherUpdate() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(1100, "成都");
        WeatherFeedbackActivity activity = TestSupport.launch(WeatherFeedbackActivity.class);
        TestSupport.waitFor(() -> false, 600);
        String snow = activity.getString(R.string.weather_str_snow);
        TextView label = TestSupport.findText(activity.getWindow().getDecorView(), snow);
        assertNotNull(label);
        View icon = label;
        while (!(icon instanceof WeatherIconView)) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        activity.findViewById(R.id.btn_weather_feedback_publish).performClick();
        TestSupport.waitFor(() -> false, 2000);

        WeatherUpdater.Result result = WeatherUpdater.create().fetchCityWeather(0);
        assertEquals(0, result.code);
        CityWeatherInfo city = com.dradenix.mjweather.data.weather.WeatherData.getCityInfo(0);
        assertEquals(snow, city.mWeatherMainInfo.mWeatherDescription);
    }
}
