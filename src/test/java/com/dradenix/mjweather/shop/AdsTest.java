/*
 * Seeds the stub ad socket with ads for positions and checks how the app asks for them and shows
 * them. Every screen is opened through ShopTestViews with the `screens` rule. `setUp` binds the
 * socket of the shared stub server. `tearDown` empties both the socket's ads and the partner's
 * ads, since the server outlives each test. `cityAd` builds an own ad for the city manager's
 * position. `cityManager` and `shownCityAd` reach that position and wait until its picture has
 * loaded, for the tests on the request, the shown image, an APK download and a partner ad. The
 * last test instead seeds a weather background whose blurred picture cannot be fetched.
 */
package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.AdConstants;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubserver.AdSocket;
import stubserver.AdsMadHouse;

/** The ads: positions asked over the ad socket and shown by the screens that ask, here the city manager of the weather page's title. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Handed to every ShopTestViews call that opens or follows a screen.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private AdSocket socket;

    @Before
    public void setUp() {
        // The socket belongs to the stub server shared by all tests.
        socket = AdSocket.of(server());
    }

    @After
    public void tearDown() {
        // Cleared so that one test's ads are not served in the next.
        socket.ads.clear();
        AdsMadHouse.of(server()).ads.clear();
    }

    /**
     * The image address is built from the ad's id, so ad 5001 is expected to show the picture
     * named 5001.
     */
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

    /** The city manager, from the city name in the weather page's title. */
    private CityManageActivity cityManager() {
        MainActivity main = ShopTestViews.main(screens);
        // The weather page's title layout opens the city manager.
        ShopTestViews.touch(main, R.id.tv_layout_click);
        return ShopTestViews.next(screens, main, CityManageActivity.class);
    }

    /** The city manager's ad once its picture is seen. */
    private View shownCityAd(CityManageActivity page) {
        View adLayout = page.findViewById(R.id.rl_new_ad_city_manage);
        // The wait holds until the ad layout and its picture view are seen and the picture has a
        // drawable, that is, the image has loaded and not just been laid out.
        ShopTestViews.await(page, () -> TestSupport.seen(adLayout) && TestSupport.findSeen(adLayout, R.id.iv_moji_ad_pic) != null
                && ((ImageView) adLayout.findViewById(R.id.iv_moji_ad_pic)).getDrawable() != null, 10000);
        return adLayout;
    }

    @Test
    public void cityManagerShowsTheAdTheSocketHoldsForItsPosition() {
        socket.ads.add(cityAd(5001, "http://h5.weatherapp.example/app/news-h5.html"));
        CityManageActivity page = cityManager();
        // Proves that the app asked the socket for this position and did not just show something.
        assertTrue(waitFor(() -> socket.requests.stream().anyMatch(r -> r.getPositionList().contains(AdCommonInterface.AdPosition.POS_BELOW_CITY_SELECTION)), 10000));
        // The ad layout's tag holds the address of the image it shows.
        assertEquals("http://cdn.weather.example/images/ad/5001.png", shownCityAd(page).getTag());
    }

    @Test
    public void tappingAnApkAdDownloadsItThroughTheDownloadManager() {
        String apk = "http://download.weatherapp.example/download/apps/MojiAirNut.apk";
        socket.ads.add(cityAd(5002, apk));
        CityManageActivity page = cityManager();
        ShopTestViews.touch(TestSupport.findSeen(shownCityAd(page), R.id.iv_moji_ad_pic));
        // not on wifi: the app asks first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        // The positive button agrees to the download.
        ShopTestViews.touch(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager manager = (DownloadManager) Gl.Ct().getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(waitFor(() -> shadowOf(manager).getRequestCount() > 0, 5000));
        boolean asked = false;
        // Request ids are not known in advance, so ids 0 to 99 are scanned until one request's URI
        // equals the APK link.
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
        // A partner ad carries no image of its own; the partner's bid with the matching adspaceid
        // (mh-city-1) supplies it.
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

        CityManageActivity page = cityManager();
        View adLayout = shownCityAd(page);
        // The tag shows the partner bid's image (ad 77), not anything of ad 5003.
        assertEquals("http://cdn.weather.example/images/ad/77.png", adLayout.getTag());
        // the partner is told the ad was shown, and of a tap, which opens its page in the browser
        assertTrue(waitFor(() -> partner.tracked.contains("show:77"), 5000));
        ShopTestViews.touch(TestSupport.findSeen(adLayout, R.id.iv_moji_ad_pic));
        BrowserActivity browser = ShopTestViews.next(screens, page, BrowserActivity.class);
        // The browser is started with the ad's click address in its target_url extra.
        assertEquals("http://h5.weatherapp.example/app/news-h5.html", browser.getIntent().getStringExtra("target_url"));
        assertTrue(waitFor(() -> partner.tracked.contains("click:77"), 5000));
    }

    @Test
    public void aWeatherBackgroundWithoutItsBlurredPictureIsNotUsed() {
        String image = "http://cdn.weather.example/images/ad/5004.jpg";
        JsonObject bg = new JsonObject();
        bg.addProperty("position", "POS_WEATHER_BACKGROUND");
        bg.addProperty("id", 5004);
        bg.addProperty("image", image);
        // the server has no picture at this address
        bg.addProperty("blur_image", "http://cdn.weather.example/gone/5004.jpg");
        socket.ads.add(bg);
        ShopTestViews.main(screens);
        // the picture is saved but the blurred one never comes: the weather page keeps its own background
        File picture = new File(AdConstants.newWeatherBgDir + NewAdUtil.md5(image) + "5004.jpg");
        // Waits up to 30000 ms for the picture download.
        assertTrue(waitFor(picture::exists, 30000));
        // Waits until either outcome settles: bgDir equals newWeatherBgDir, or the ad background
        // is marked as needed; the asserts below then require the first.
        assertTrue(waitFor(() -> AdConstants.bgDir.equals(AdConstants.newWeatherBgDir) || AdSharedPref.getInstance().isNeedAdBg(), 10000));
        assertFalse(AdSharedPref.getInstance().isNeedAdBg());
        assertEquals(AdConstants.newWeatherBgDir, AdConstants.bgDir);
    }
}
