/*
 * Exercises the two splash paths. In the new path, a test puts JSON ads into the AdSocket stub,
 * launches CSplashScreen and waits for the ad file under PATH_NEW_PUSH_SPLASH. It then launches
 * MainActivity from the intent the launcher started and taps the splash. In the old path, the Ads
 * and AdsSplashes stubs make the weather list a push splash, whose picture goes under
 * PATH_PUSH_SPLASH. Clicks are checked through the next activity the tapped screen started.
 */
package com.dradenix.mjweather.ads;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.PushSplashPlayerActivity;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import stubserver.AdSocket;
import stubserver.Ads;
import stubserver.AdsSplashes;

/**
 * The splash over the main screen when the launcher opens it: the splash ads the launcher asks the ad socket
 * for, or (when the weather names the old ads) the push splashes the weather lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private AdSocket socket;

    @Before
    public void setUp() {
        socket = AdSocket.of(server());
        TestSupport.onlyCity(39, "上海");
    }

    @After
    public void tearDown() {
        // Empties the socket's ad list after each test, pass or fail, so one test's ads are not
        // served in the next.
        socket.ads.clear();
    }

    @Test
    public void launcherFetchesTheSplashAdAndTheMainScreenShowsIt() {
        JsonObject ad = new JsonObject();
        ad.addProperty("position", "POS_SPLASH");
        ad.addProperty("id", 9001);
        ad.addProperty("image", "http://cdn.weather.example/images/ad/9001.png");
        ad.addProperty("click_url", "http://h5.weatherapp.example/app/news-h5.html");
        ad.addProperty("show_time", 3000);
        socket.ads.add(ad);

        CSplashScreen launcher = launch(CSplashScreen.class);
        // The file name joins the id and the image's file name: for id 9001 and 9001.png, the file
        // is PATH_NEW_PUSH_SPLASH + "90019001.png". length() is 0 while the file is missing, so
        // the wait ends only once bytes are written.
        File image = new File(Constants.PATH_NEW_PUSH_SPLASH + "9001" + "9001.png");
        // the launcher asks for the splash ads, then the image of the one to show
        assertTrue(waitFor(() -> image.length() > 0, 10000));
        // Two kinds of request must have reached the socket: the SPLASH list request, and a
        // RESOURCE_IMAGE request for this ad's image name.
        assertTrue(socket.requests.stream().anyMatch(r -> r.getType() == AdCommonInterface.AdType.SPLASH));
        assertTrue(socket.requests.stream().anyMatch(r -> r.getType() == AdCommonInterface.AdType.RESOURCE_IMAGE
                && "9001.png".equals(r.getImageName())));

        Intent main = nextStarted(launcher, 3000);
        assertNotNull(main);
        MainActivity activity = launch(MainActivity.class, main);
        ImageView splash = activity.findViewById(R.id.imageView_bg);
        assertNotNull("the splash is over the main screen", splash);
        assertNotNull(splash.getDrawable());
        // The shown ad is recorded both as the last splash shown and in today's set of shown ids.
        assertEquals(9001, AdSharedPref.getInstance().getLastSplashShowId());
        assertTrue(AdSharedPref.getInstance().getTodaySplashAdIds().contains(9001L));
        // a tap opens the ad's page in the browser and closes the splash
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start opened before
        }
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(activity, R.id.click_view);
        // The intent is read right after the tap with no wait, so the tap itself must start
        // BrowserActivity, passing click_url as "target_url".
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.weatherapp.example/app/news-h5.html", page.getStringExtra("target_url"));
        // A null lookup means the splash view has been removed from the main screen.
        assertNull(activity.findViewById(R.id.imageView_bg));
    }

    @Test
    public void theLauncherSavesTheImageOfEachSplashAdInTheRotation() {
        for (long id = 9003; id <= 9005; id++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("position", "POS_SPLASH");
            ad.addProperty("id", id);
            ad.addProperty("image", "http://cdn.weather.example/images/ad/" + id + ".png");
            ad.addProperty("click_url", "http://h5.weatherapp.example/app/news-h5.html");
            socket.ads.add(ad);
            // Deleting any earlier file makes the length check below prove a fresh download.
            // Clearing the requests afterwards leaves only this launch's requests to count.
            new File(Constants.PATH_NEW_PUSH_SPLASH + id + id + ".png").delete();
        }
        socket.requests.clear();

        launch(CSplashScreen.class);
        // the image requests go out together; each answer is saved under its own ad
        assertTrue(waitFor(() -> AdSharedPref.getInstance().getDownloadSplashAdIds().containsAll(Arrays.asList(9003L, 9004L, 9005L)), 10000));
        for (long id = 9003; id <= 9005; id++) {
            assertTrue(new File(Constants.PATH_NEW_PUSH_SPLASH + id + id + ".png").length() > 0);
        }
        // Counts the distinct session ids of the image requests for 9003.png, 9004.png and
        // 9005.png; a count of 3 means each image went out in its own session.
        assertEquals(3, socket.requests.stream().filter(r -> r.getType() == AdCommonInterface.AdType.RESOURCE_IMAGE
                && r.getImageName().matches("900[345]\\.png")).map(AdCommonInterface.AdRequest::getSessionId).distinct().count());
    }

    @Test
    public void weatherListsAPushSplashTheAppDownloadsAndShowsWhenOnOldAds() {
        // The flag and the listed splash are reset in finally, so a failing assert does not leave
        // the old ads on for later tests.
        Ads.of(server()).useThisAd = 1;
        JsonObject push = new JsonObject();
        push.addProperty("id", 9101);
        push.addProperty("name", "春季踏青");
        push.addProperty("url", "http://h5.weatherapp.example/app/weather-h5.html");
        push.addProperty("duration", 3000);
        AdsSplashes.of(server()).splashes.add(push);
        try {
            // the weather of the city lists the splash; its picture is downloaded and checked against its md5
            assertEquals(0, WeatherUpdater.create().fetchCityWeather(0).code);
            assertFalse(NewAdUtil.shouldShowAd());
            SplashData.Splash listed = WeatherData.splashData.splashs.get(0);
            assertEquals(9101, listed.id);
            // The local picture takes the last part of the listed image URL as its name. The wait
            // ends once the file exists and the URL contains the MD5 of its content.
            File picture = new File(Constants.PATH_PUSH_SPLASH + new File(listed.image.image).getName());
            assertTrue(waitFor(() -> picture.exists() && listed.image.image.contains(String.valueOf(MD5Util.md5File(picture))), 10000));

            CSplashScreen launcher = launch(CSplashScreen.class);
            // From here the old path is checked like the new one: the splash covers the main
            // screen, and a tap opens the listed url and removes the splash.
            MainActivity activity = launch(MainActivity.class, nextStarted(launcher, 3000));
            ImageView splash = activity.findViewById(R.id.imageView_bg);
            assertNotNull("the splash is over the main screen", splash);
            assertNotNull(splash.getDrawable());
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // screens the start opened before
            }
            TestSupport.waitFor(() -> false, 1100);
            TestSupport.tap(activity, R.id.click_view);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals("http://h5.weatherapp.example/app/weather-h5.html", page.getStringExtra("target_url"));
            assertNull(activity.findViewById(R.id.imageView_bg));
        } finally {
            Ads.of(server()).useThisAd = 0;
            AdsSplashes.of(server()).splashes.clear();
        }
    }

    @Test
    public void aVideoSplashAdPlaysInThePlayerWhoseTapOpensTheFeed() {
        JsonObject ad = new JsonObject();
        ad.addProperty("position", "POS_SPLASH");
        ad.addProperty("id", 9002);
        ad.addProperty("show_type", "SPLASH_VIDEO");
        ad.addProperty("image", "http://cdn.weather.example/images/ad/9002.mp4");
        ad.addProperty("click_url", "http://h5.weatherapp.example/app/news-h5.html?opentype=feeds");
        ad.addProperty("show_time", 5000);
        socket.ads.add(ad);

        CSplashScreen launcher = launch(CSplashScreen.class);
        // The video is saved under the same id-plus-file-name scheme as the images.
        File video = new File(Constants.PATH_NEW_PUSH_SPLASH + "9002" + "9002.mp4");
        assertTrue(waitFor(() -> video.length() > 0, 10000));
        MainActivity activity = launch(MainActivity.class, nextStarted(launcher, 3000));
        // the main screen hands a video over to the player
        Intent player = null;
        // Reads started intents until the player's intent is found or the queue runs out. Intents
        // before it are discarded, and player stays null if none matches.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && player == null; next = shadowOf(activity).getNextStartedActivity()) {
            player = PushSplashPlayerActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull(player);
        assertEquals(9002, AdSharedPref.getInstance().getLastSplashShowId());

        PushSplashPlayerActivity playing = launch(PushSplashPlayerActivity.class, player);
        assertFalse(playing.isFinishing());
        TestSupport.waitFor(() -> false, 1100);
        // In the player, the tap starts FeedNormalForH5Activity with click_url as "feed_id" and
        // finishes the player.
        TestSupport.tap(playing, R.id.click_view);
        Intent feed = shadowOf(playing).getNextStartedActivity();
        assertEquals(FeedNormalForH5Activity.class.getName(), feed.getComponent().getClassName());
        assertEquals("http://h5.weatherapp.example/app/news-h5.html?opentype=feeds", feed.getStringExtra("feed_id"));
        assertTrue(playing.isFinishing());
    }
}
