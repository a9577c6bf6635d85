/*
 * Walks from the Me tab's header to the home page, its edit button to the profile, and the
 * profile's location row to the city picker. The profile's for-result request is captured right
 * after the picker opens, then a city name is typed and the first cell of the result grid tapped.
 * The picker must finish with result code 40 and the city's name and a positive ID; that result is
 * then handed back to the profile by hand, which must show the city.
 */
package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.airnut.InputCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The city picker of the profile screen (its location row) finds a city by name and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void aCityFoundByNameIsHandedBack() {
        HomePageActivity home = Ui.open(ShareFixture.logIn(), R.id.tv_header_owner_name, HomePageActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(home, R.id.homepage_edit_button) != null, 10000));
        // A condition that is never true just lets 2000 ms pass.
        TestSupport.waitFor(() -> false, 2000); // the profile the edit button hands on loads meanwhile
        PersonalInfoActivity profile = Ui.open(home, R.id.homepage_edit_button, PersonalInfoActivity.class);
        InputCityActivity picker = Ui.open(profile, R.id.rl_live, InputCityActivity.class);
        // Taken now, while it is the latest request, so receiveResult below can match the answer
        // to it.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        Ui.type(picker, R.id.EditText01, "杭州");
        GridView grid = picker.findViewById(R.id.GridDefaultCity);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && TestSupport.showsText(picker, "杭州"), 8000));
        Ui.pause();
        // The first grid cell holds the match checked for just above.
        TestSupport.tap(grid.getChildAt(0));
        // Tapping a city must close the picker within two seconds.
        assertTrue(TestSupport.waitFor(picker::isFinishing, 2000));
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(40, shadow.getResultCode());
        assertEquals("杭州", shadow.getResultIntent().getStringExtra("cityName"));
        assertTrue(shadow.getResultIntent().getIntExtra("cityId", 0) > 0);
        // Robolectric does not pass the finished picker's result back by itself, so it is fed to
        // the profile with the original request intent.
        shadowOf(profile).receiveResult(pick.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(TestSupport.showsText(profile, "杭州"));
    }
}
