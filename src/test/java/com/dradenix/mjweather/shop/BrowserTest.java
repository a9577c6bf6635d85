package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.dradenix.mjweather.x5webview.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The in-app browser, from the Me tab's mall row, and its JS bridge. Robolectric's web view runs no script, so the test plays the
 * page's half of the bridge protocol: it loads the queue URL, then returns the queued messages.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private static final String MALL = "http://mall.shop.example/?appkey=client";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        server();
    }

    /** The browser, from the Me tab's mall row, its page loaded. */
    private void open() {
        BrowserActivity page = ShopTestViews.fromMeTab(screens, R.id.ll_owner_home_pager_shop, BrowserActivity.class);
        ShopTestViews.await(page, () -> TestSupport.showsText(page, page.getString(R.string.moji_mall)) && TestSupport.findSeen(page, R.id.wv) != null, 5000);
        web = (WebView) ((BridgeWebView) page.findViewById(R.id.wv)).getChildAt(0);
        shadow = shadowOf(web);
        assertEquals(MALL, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, MALL);
    }

    /** The page calls a bridge handler; returns what the app hands back to the page for that call. */
    private String call(String handler, String data, String callbackId) throws Exception {
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadow.getLastLoadedUrl());
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":" + quote(data) + ",\"callbackId\":\"" + callbackId + "\"}]";
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, StandardCharsets.UTF_8.name()));
        String[] answer = new String[1];
        assertTrue(waitFor(() -> (answer[0] = shadow.getLastLoadedUrl()).startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative(")
                && answer[0].contains(callbackId), 10000));
        return answer[0].replace("\\", "");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\"", "\\\"") + "\"";
    }

    @Test
    public void grantedPageGetsTheWeatherThroughTheBridge() throws Exception {
        open();
        // the page (played here) is the app of this id to the server
        String config = call("JsMoji:config", "{\"appId\":\"weather-h5\"}", "cb_1");
        assertTrue(config, config.contains("\"responseId\":\"cb_1\"") && config.contains("\"code\":\"1\""));
        String now = call("JsMojiWeather:weatherNow", "{}", "cb_2");
        assertTrue(now, now.contains("\"responseId\":\"cb_2\"") && now.contains("\"weather_now\"") && now.contains("\"code\":\"1\""));
    }

    @Test
    public void bridgeCallsFollowTheAppsGrants() throws Exception {
        open();
        assertTrue(call("JsMoji:config", "{\"appId\":\"news-h5\"}", "cb_1").contains("\"code\":\"1\""));
        // granted: the app information; not granted: the weather
        assertTrue(call("JsMojiBase:appInformation", "{}", "cb_2").contains("\"platform\":\"Android\""));
        assertTrue(call("JsMojiWeather:weatherNow", "{}", "cb_3").contains("你没有权限"));
    }
}
