// Stands in for the Alipay SDK's PayTask (the Alipay app/cashier is a host). It answers unpaid: result status
// 6001, "cancelled by the user", unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String answerStatus = "6001";

    /** For tests: the result status the stand-in cashier answers with (9000 = paid, 6001 = cancelled). */
    public static void setAnswer(String resultStatus) {
        answerStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo, boolean showLoading) {
        return "resultStatus={" + answerStatus + "};memo={" + ("9000".equals(answerStatus) ? "" : "cancelled") + "};result={"
                + ("9000".equals(answerStatus) ? payInfo + "&success=\"true\"" : "") + "}";
    }
}
