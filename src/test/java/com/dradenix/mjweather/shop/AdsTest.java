package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;
import android.widget.ImageView;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AdSocket;
import stubserver.AdsMadHouse;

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
        AdsMadHouse.of(server()).ads.clear();
    }

    private JsonObject cityAd(long id, String clickUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("position", "POS_BELOW_CITY_SELECTION");
        ad.addProperty("id", id);
        ad.addProperty("title", "城市管理广告");
        ad.addProperty("desc", "关注天气的好帮手");
        ad.addProperty("image", "http://cdn.weather.example/images/ad/" + id + ".png");
        ad.addProperty("width", 720);
        ad.addProperty("height", 160);
        ad.addProperty("skip", "SKIPIN");
        ad.addProperty("click_url", clickUrl);
        return ad;
    }

    private View shownCityAd(CityManageActivity page) {
        View adLayout = page.findViewById(R.id.rl_new_ad_city_manage);
        ShopTestViews.await(page, () -> adLayout.isShown() && adLayout.findViewById(R.id.iv_moji_ad_pic) != null
                && ((ImageView) adLayout.findViewById(R.id.iv_moji_ad_pic)).getDrawable() != null, 10000);
        return adLayout;
    }

    @Test
    public void cityManagerShowsTheAdTheSocketHoldsForItsPosition() {
        socket.ads.add(cityAd(5001, "http://h5.weatherapp.example/app/news-h5.html"));
        CityManageActivity page = launch(CityManageActivity.class);
        assertTrue(waitFor(() -> socket.requests.stream().anyMatch(r -> r.getPositionList().contains(AdCommonInterface.AdPosition.POS_BELOW_CITY_SELECTION)), 10000));
        assertEquals("http://cdn.weather.example/images/ad/5001.png", shownCityAd(page).getTag());
    }

    @Test
    public void tappingAnApkAdDownloadsItThroughTheDownloadManager() {
        String apk = "http://download.weatherapp.example/download/apps/MojiAirNut.apk";
        socket.ads.add(cityAd(5002, apk));
        CityManageActivity page = launch(CityManageActivity.class);
        ShopTestViews.touch(shownCityAd(page));
        // not on wifi: the app asks first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager manager = (DownloadManager) Gl.Ct().getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(waitFor(() -> shadowOf(manager).getRequestCount() > 0, 5000));
        boolean asked = false;
        for (long id = 0; id < 100 && !asked; id++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            asked = request != null && apk.equals(shadowOf(request).getUri().toString());
        }
        assertTrue(asked);
    }

    @Test
    public void aPositionHandedToAPartnerShowsThePartnersAd() {
        JsonObject third = new JsonObject();
        third.addProperty("position", "POS_BELOW_CITY_SELECTION");
        third.addProperty("id", 5003);
        third.addProperty("partner", "PARTENER_MADHOUSE");
        third.addProperty("partner_id", "mh-city-1");
        socket.ads.add(third);
        JsonObject bid = new JsonObject();
        bid.addProperty("adspaceid", "mh-city-1");
        bid.addProperty("id", 77);
        bid.addProperty("title", "净化器限时特卖");
        bid.addProperty("desc", "雾霾天的好帮手");
        bid.addProperty("image", "http://cdn.weather.example/images/ad/77.png");
        bid.addProperty("click_url", "http://h5.weatherapp.example/app/news-h5.html");
        AdsMadHouse partner = AdsMadHouse.of(server());
        partner.ads.add(bid);

        CityManageActivity page = launch(CityManageActivity.class);
        View adLayout = shownCityAd(page);
        assertEquals("http://cdn.weather.example/images/ad/77.png", adLayout.getTag());
        // the partner is told the ad was shown, and of a tap, which opens its page in the browser
        assertTrue(waitFor(() -> partner.tracked.contains("show:77"), 5000));
        ShopTestViews.touch(adLayout);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://h5.weatherapp.example/app/news-h5.html", open.getStringExtra("target_url"));
        assertTrue(waitFor(() -> partner.tracked.contains("click:77"), 5000));
    }
}
