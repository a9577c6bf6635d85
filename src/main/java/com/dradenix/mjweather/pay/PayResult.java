package com.dradenix.mjweather.pay;

import android.text.TextUtils;

/**
 * The Alipay client's answer string, "resultStatus={9000};memo={...};result={...}", split into
 * its parts. resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String resultData;
    private String resultInfo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                resultData = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                resultInfo = getValue(part, "memo");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The "result" part (the signed order answer). */
    public String getResultData() {
        return resultData;
    }

    /** The "memo" part (a message for the user). */
    public String getResultInfo() {
        return resultInfo;
    }
}
