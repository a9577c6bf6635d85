package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.airnut.InputCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** P11: the city picker of the profile screen finds a city by name and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void aCityFoundByNameIsHandedBack() {
        TestSupport.server();
        InputCityActivity picker = TestSupport.launch(InputCityActivity.class);
        ((EditText) picker.findViewById(R.id.EditText01)).setText("杭州");
        GridView grid = (GridView) picker.findViewById(R.id.GridDefaultCity);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && TestSupport.showsText(picker, "杭州"), 8000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(40, shadow.getResultCode());
        assertEquals("杭州", shadow.getResultIntent().getStringExtra("cityName"));
        assertTrue(shadow.getResultIntent().getIntExtra("cityId", 0) > 0);
    }
}
