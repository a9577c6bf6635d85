// Stands in for the DiDi ride-hailing SDK's DiDiWebActivity (the DiDi service is a host): no ride page opens.
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.HashMap;

public class DiDiWebActivity {
    public static void registerApp(String appId, String secret) {
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
    }
}
