// Stands in for the JD shopping SDK's ApiManager (the JD app is a host): a page opens where Android opens the URL.
package com.jd.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
