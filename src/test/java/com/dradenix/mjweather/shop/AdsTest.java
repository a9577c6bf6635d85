package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AdSocket;

/** The ads: positions asked over the ad socket and shown by the screens that ask. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdsTest {

    private AdSocket socket;

    @Before
    public void setUp() {
        socket = AdSocket.of(server());
    }

    @After
    public void tearDown() {
        socket.ads.clear();
    }

    @Test
    public void cityManagerShowsTheAdTheSocketHoldsForItsPosition() {
        JsonObject ad = new JsonObject();
        ad.addProperty("position", "POS_BELOW_CITY_SELECTION");
        ad.addProperty("id", 5001);
        ad.addProperty("title", "城市管理广告");
        ad.addProperty("desc", "关注天气的好帮手");
        ad.addProperty("image", "http://cdn.weather.example/images/ad/5001.png");
        ad.addProperty("width", 720);
        ad.addProperty("height", 160);
        socket.ads.add(ad);
        CityManageActivity page = launch(CityManageActivity.class);
        assertTrue(waitFor(() -> socket.requests.stream().anyMatch(r -> r.getPositionList().contains(AdCommonInterface.AdPosition.POS_BELOW_CITY_SELECTION)), 10000));
        View adLayout = page.findViewById(R.id.rl_new_ad_city_manage);
        assertTrue(ShopTestViews.dump(page), waitFor(() -> adLayout.isShown()
                && ((ImageView) adLayout.findViewById(R.id.iv_moji_ad_pic)).getDrawable() != null, 10000));
        assertEquals("http://cdn.weather.example/images/ad/5001.png", adLayout.getTag());
    }
}
