/*
 * Dialog button handler that starts a download of the stored uri through the app, choosing the
 * saved file name from the app's url.
 */
package com.dradenix.mjweather.ad.network;

import android.content.DialogInterface;
import android.net.Uri;

import com.dradenix.mjweather.util.MD5Util;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final MojiAdDownLoadApp app;
    final Uri uri;

    DownloadClickListener(MojiAdDownLoadApp app, Uri uri) {
        super();
        this.app = app;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Urls containing "calendar" get a fixed apk name, and every other url uses an MD5 hash of
        // a constant string.
        if (app.url.contains("calendar")) {
            MojiAdDownLoadApp.startDownload(app, uri, "wannianli.apk");
        } else {
            MojiAdDownLoadApp.startDownload(app, uri, MD5Util.md5("mjweather"));
        }
    }
}
