// Stands in for the Alipay SDK's PayTask (the Alipay app/cashier is a host). It answers unpaid: result status
// 6001, "cancelled by the user", unless a test sets another answer with setAnswer. When set to pay (9000) it also
// sends the merchant server Alipay's notice of the paid order, to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static String answerStatus = "6001";

    /** For tests: the result status the stand-in cashier answers with (9000 = paid, 6001 = cancelled). */
    public static void setAnswer(String resultStatus) {
        answerStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo, boolean showLoading) {
        if ("9000".equals(answerStatus)) {
            notifyPaid(payInfo);
        }
        return "resultStatus={" + answerStatus + "};memo={" + ("9000".equals(answerStatus) ? "" : "cancelled") + "};result={"
                + ("9000".equals(answerStatus) ? payInfo + "&success=\"true\"" : "") + "}";
    }

    private static String field(String payInfo, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(payInfo);
        return m.find() ? m.group(1) : "";
    }

    private static void notifyPaid(String payInfo) {
        String notifyUrl = field(payInfo, "notify_url");
        if (notifyUrl.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl + "?trade_status=TRADE_SUCCESS&out_trade_no="
                    + URLEncoder.encode(field(payInfo, "out_trade_no"), "UTF-8")).openConnection();
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            // the notice is Alipay's business; the answer to the app stays as set
        }
    }
}
