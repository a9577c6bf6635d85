package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.wxapi.WXPayEntryActivity;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Mall;

/**
 * Paying in the web mall. The mall page's pay link (appkey=client, appaction=zfbpay / weixinpay) makes a
 * signed order on the server and goes to the cashier; only the cashier's "paid" is reported and shows the
 * result page, the stand-ins' default "cancelled" leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MallPayTest {

    /** The web mall, from the Me tab's mall row, logged in. */
    static BrowserActivity openMall() {
        return Ui.open(ShareFixture.logIn(), R.id.ll_owner_home_pager_shop, BrowserActivity.class);
    }

    /** The page's web view: the X5 stand-in holds an android.webkit.WebView. */
    static WebView page(BrowserActivity mall) {
        return (WebView) ((ViewGroup) mall.findViewById(R.id.wv)).getChildAt(0);
    }

    /**
     * The user taps a link of the page: the web view asks the page's client whether the app handles it (the page's
     * content is no view of the app's under Robolectric, so its links are followed as the web view would).
     */
    static void tap(BrowserActivity mall, String url) {
        WebView view = page(mall);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    static JsonObject newOrderAfter(JsonObject before) {
        JsonObject[] order = new JsonObject[1];
        assertTrue(TestSupport.waitFor(() -> (order[0] = Mall.latestOrder(TestSupport.server())) != null
                && (before == null || order[0].get("order_id").getAsInt() != before.get("order_id").getAsInt()), 8000));
        return order[0];
    }

    @Test
    public void alipayPaysOnlyWhenTheCashierSaysPaid() {
        BrowserActivity mall = openMall();
        String start = shadowOf(page(mall)).getLastLoadedUrl();

        JsonObject before = Mall.latestOrder(TestSupport.server());
        tap(mall, "http://mall.weatherapp.example/toapp/pay/501?appkey=client&appaction=zfbpay");
        JsonObject unpaid = newOrderAfter(before);
        assertTrue(TestSupport.waitFor(() -> mall.getString(R.string.pay_fail_tryagain).equals(ShadowToast.getTextOfLatestToast()), 8000));
        TestSupport.waitFor(() -> false, 1000);
        assertEquals("unpaid", Mall.orderStatus(TestSupport.server(), unpaid.get("order_id").getAsInt()));
        assertEquals(start, shadowOf(page(mall)).getLastLoadedUrl());

        PayTask.setAnswer("9000");
        try {
            tap(mall, "http://mall.weatherapp.example/toapp/pay/501?appkey=client&appaction=zfbpay");
            int paid = newOrderAfter(unpaid).get("order_id").getAsInt();
            assertTrue(TestSupport.waitFor(() -> "paid".equals(Mall.orderStatus(TestSupport.server(), paid)), 8000));
            String shown = shadowOf(page(mall)).getLastLoadedUrl();
            assertTrue(shown, shown.startsWith("http://mall.weatherapp.example/toapp/payresultshow/") && shown.contains("/" + paid + "?"));
            assertTrue(shown.contains("goods_id=501"));
        } finally {
            PayTask.setAnswer("6001");
        }
    }

    /** The answer the WeChat app sends the app after a payment, as Android delivers it. */
    static void weChatAnswers() {
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void weChatPayReportsOnlyAPayment() {
        BrowserActivity mall = openMall();
        String start = shadowOf(page(mall)).getLastLoadedUrl();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        JsonObject before = Mall.latestOrder(TestSupport.server());
        tap(mall, "http://mall.weatherapp.example/toapp/pay/502?appkey=client&appaction=weixinpay");
        JsonObject unpaid = newOrderAfter(before);
        TestSupport.waitFor(() -> false, 1000);
        weChatAnswers();
        TestSupport.waitFor(() -> false, 1000);
        assertEquals("unpaid", Mall.orderStatus(TestSupport.server(), unpaid.get("order_id").getAsInt()));
        assertEquals(start, shadowOf(page(mall)).getLastLoadedUrl());

        WXAPIFactory.setAnswer(0, null);
        try {
            tap(mall, "http://mall.weatherapp.example/toapp/pay/502?appkey=client&appaction=weixinpay");
            int paid = newOrderAfter(unpaid).get("order_id").getAsInt();
            TestSupport.waitFor(() -> false, 1000);
            weChatAnswers();
            assertTrue(TestSupport.waitFor(() -> "paid".equals(Mall.orderStatus(TestSupport.server(), paid)), 8000));
            assertTrue(shadowOf(page(mall)).getLastLoadedUrl().contains("/" + paid + "?"));
        } finally {
            WXAPIFactory.setAnswer(-2, null);
        }
    }

    @Test
    public void alipayAfterWeChatShowsItsOwnOrder() {
        BrowserActivity mall = openMall();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonObject before = Mall.latestOrder(TestSupport.server());
        tap(mall, "http://mall.weatherapp.example/toapp/pay/502?appkey=client&appaction=weixinpay");
        JsonObject wx = newOrderAfter(before);
        TestSupport.waitFor(() -> false, 1000);
        weChatAnswers();
        PayTask.setAnswer("9000");
        try {
            tap(mall, "http://mall.weatherapp.example/toapp/pay/501?appkey=client&appaction=zfbpay");
            int paid = newOrderAfter(wx).get("order_id").getAsInt();
            assertTrue(TestSupport.waitFor(() -> shadowOf(page(mall)).getLastLoadedUrl().contains("/" + paid + "?"), 8000));
        } finally {
            PayTask.setAnswer("6001");
        }
    }
}
