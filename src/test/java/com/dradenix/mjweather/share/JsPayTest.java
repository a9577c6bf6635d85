package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.activity.ActivityCenterActivity;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A web page granted JsMojiPay (an H5 event of the activity centre) pays from JavaScript: it hands the app the mall's encrypted order, the app
 * goes to the cashier and answers the page's callback with the cashier's status (unpaid by default).
 */
@RunWith(RobolectricTestRunner.class)
public class JsPayTest {

    /** What the page's bridge script does for b.callHandler(name, data, callback): queue, then hand the queue over. */
    static void callHandler(BrowserActivity page, String name, String data, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", name).put("data", data).put("callbackId", callbackId);
        MallPayTest.tap(page, "yy://__QUEUE_MESSAGE__/");
        MallPayTest.tap(page, "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8"));
    }

    /** The app's answer to the page's call with this callback id, once it has sent it. */
    static JSONObject answer(BrowserActivity page, String callbackId) throws Exception {
        String[] url = new String[1];
        assertTrue(TestSupport.waitFor(() -> (url[0] = shadowOf(MallPayTest.page(page)).getLastLoadedUrl()) != null
                && url[0].contains("responseId") && url[0].contains(callbackId), 10000));
        // the page's script receives the message as a JS string literal: undo its escapes
        String literal = url[0].substring(url[0].indexOf("('") + 2, url[0].lastIndexOf("')"));
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\' && i + 1 < literal.length()) {
                char next = literal.charAt(++i);
                if ("utrn".indexOf(next) >= 0) {
                    json.append('\\');
                }
                json.append(next);
            } else {
                json.append(c);
            }
        }
        JSONObject message = new JSONObject(json.toString());
        return new JSONObject(message.getString("responseData"));
    }

    /** The order the mall page fetched for the user (as its script would). */
    static String payData(String goods) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://mall.weatherapp.example/toapp/jspay/" + goods
                + "?paytype=1&sessionId=" + URLEncoder.encode(Gl.getSessionID(), "UTF-8")).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("pay_data");
        }
    }

    /** The centre's H5 event touched, its page loaded and granted its calls as the weather-h5 app. */
    static BrowserActivity h5Event(ActivityCenterActivity centre) throws Exception {
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(centre, "冬日天空摄影大赛"), 8000));
        Ui.pause();
        TestSupport.tap(TestSupport.scrollToText(centre.findViewById(R.id.photographer_listview), "天气知识问答"));
        BrowserActivity page = Ui.follow(centre, BrowserActivity.class);
        android.webkit.WebView view = MallPayTest.page(page);
        shadowOf(view).getWebViewClient().onPageFinished(view, page.getIntent().getStringExtra("target_url")); // the page has loaded
        callHandler(page, "JsMoji:config", "{\"appId\":\"weather-h5\"}", "cb_1");
        answer(page, "cb_1");
        return page;
    }

    @Test
    public void thePageLearnsTheCashierAnswer() throws Exception {
        // an H5 event of the activity centre, from the Me tab, logged in
        BrowserActivity page = h5Event(Ui.open(ShareFixture.logIn(), R.id.ll_owner_home_pager_activity, ActivityCenterActivity.class));

        String pay = new JSONObject().put("data", new JSONObject().put("type", 1).put("pay_data", payData("501"))).toString();
        callHandler(page, "JsMojiPay:pay", pay, "cb_2");
        JSONObject unpaid = answer(page, "cb_2");
        assertEquals(0, unpaid.getInt("code"));
        assertEquals("6001", unpaid.getString("clientcode"));

        PayTask.setAnswer("9000");
        try {
            pay = new JSONObject().put("data", new JSONObject().put("type", 1).put("pay_data", payData("502"))).toString();
            callHandler(page, "JsMojiPay:pay", pay, "cb_3");
            JSONObject paid = answer(page, "cb_3");
            assertEquals(1, paid.getInt("code"));
            assertEquals("9000", paid.getString("clientcode"));
            assertEquals("1", paid.getString("paytype"));
        } finally {
            PayTask.setAnswer("6001");
        }
    }
}
