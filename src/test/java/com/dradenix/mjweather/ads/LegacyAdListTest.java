/*
 * Checks the old JSON ad-list path. setUp sets the stub server's useThisAd flag to 1 and fetches
 * weather for one city, so that weather makes NewAdUtil.shouldShowAd false. The tests then launch
 * MainActivity in Chinese or in another language. They look at the items AdEventUtil holds and the
 * stats the server recorded.
 */
package com.dradenix.mjweather.ads;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubserver.Ads;

/** When the weather tells the app to use the old ads, the main screen fetches the JSON ad list (Chinese only). */
@RunWith(RobolectricTestRunner.class)
public class LegacyAdListTest {

    private Ads ads;

    @Before
    public void setUp() {
        ads = Ads.of(server());
        ads.useThisAd = 1;
        TestSupport.onlyCity(39, "上海");
        // The fetch must return code 0, since the first test reads its ad choice from this
        // weather.
        assertEquals(0, WeatherUpdater.create().fetchCityWeather(0).code);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the flag never carries over into later tests.
        ads.useThisAd = 0;
    }

    @Test
    public void mainScreenFetchesEachSlotsPartnerAndTheSlotReportsItsRequest() {
        assertFalse("the weather names the old ads", NewAdUtil.shouldShowAd());
        Gl.setCurrentLanguage(LANGUAGE.CN);
        MainActivity screen = launch(MainActivity.class);
        // Waits up to 20 s for the city-management item; the main-bottom item is then read without
        // a wait.
        assertTrue(waitFor(() -> AdEventUtil.getAdItem(AD_TYPE.AD_CITY_MANAGEMENT_BOTTOM) != null, 20000));
        // each slot gets the partner the server split for it (ad_partner_id = partner id + "-" + slot index)
        AdItem main = AdEventUtil.getAdItem(AD_TYPE.AD_MAIN_BOTTOM);
        AdItem cities = AdEventUtil.getAdItem(AD_TYPE.AD_CITY_MANAGEMENT_BOTTOM);
        // Example: a slot whose ad_partner is 1 must carry "partner-gdt-1"; any other value gives
        // "partner-baidu-1", and the city slot ends in "-4" instead.
        assertEquals((main.ad_partner == 1 ? "partner-gdt" : "partner-baidu") + "-1", main.ad_partner_id);
        assertEquals((cities.ad_partner == 1 ? "partner-gdt" : "partner-baidu") + "-4", cities.ad_partner_id);
        assertTrue(Gl.getLastAdUpdateTime() > 0);

        // the city manager (the city name in the weather page's title) loads its slot from that partner and reports the request
        assertTrue(waitFor(() -> TestSupport.findSeen(screen, R.id.tv_layout_click) != null, 10000));
        TestSupport.tap(screen, R.id.tv_layout_click);
        launch(CityManageActivity.class, TestSupport.nextStarted(screen, 5000));
        // The stat must come from /ad/cooperation/stat for ad_index 4 with stat_type 4, and from
        // the same partner the city slot was given.
        assertTrue(waitFor(() -> ads.stats.stream().anyMatch(st -> st.get("path").getAsString().endsWith("/ad/cooperation/stat")
                && st.get("ad_index").getAsInt() == 4 && st.get("stat_type").getAsInt() == 4
                && st.get("ad_partner").getAsInt() == cities.ad_partner), 10000));
    }

    @Test
    public void otherLanguagesGetNoAdList() {
        Gl.setCurrentLanguage(LANGUAGE.TW);
        launch(MainActivity.class);
        // A waitFor whose condition is always false just lets 2 s pass while the screen runs;
        // after that, no ad item and no ad update time may exist.
        waitFor(() -> false, 2000);
        assertEquals(null, AdEventUtil.getAdItem(AD_TYPE.AD_MAIN_BOTTOM));
        assertEquals(0, Gl.getLastAdUpdateTime());
    }
}
