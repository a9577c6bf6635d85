package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.searchweather.SearchWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** W6: typing a city name suggests the matching cities; searching shows the first one's weather card. */
@RunWith(RobolectricTestRunner.class)
public class SearchWeatherTest {

    @Test
    public void typedNameSuggestsTheCity() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        // this screen has no endless animation: its lists lay out on the frames Android runs at once
        ShadowChoreographer.setPaused(false);
        SearchWeatherActivity activity = TestSupport.launch(SearchWeatherActivity.class);
        ((EditText) activity.findViewById(R.id.et_weather_search)).setText("成都");
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, "成都") && countShown(activity.getWindow().getDecorView(), "成都") > 1, 5000));

        // the keyboard's search key picks the first suggestion: its result card shows the city's weather from the server
        EditText box = (EditText) activity.findViewById(R.id.et_weather_search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView card = (TextView) activity.findViewById(R.id.search_city_name);
        assertTrue(TestSupport.waitFor(() -> card != null && card.isShown() && "成都".equals(card.getText().toString()), 8000));
        TextView range = (TextView) activity.findViewById(R.id.main_temperature_range);
        assertTrue(TestSupport.waitFor(() -> range.isShown() && range.getText().toString().matches("-?\\d+/-?\\d+.*"), 8000));
        assertEquals(activity.getString(R.string.add_city), ((TextView) activity.findViewById(R.id.search_check_detail)).getText().toString());
    }

    /** The edit box shows the typed name too: a suggestion is a second view that shows it. */
    static int countShown(android.view.View v, String text) {
        int n = 0;
        if (v.isShown() && v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            n++;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                n += countShown(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
        return n;
    }
}
