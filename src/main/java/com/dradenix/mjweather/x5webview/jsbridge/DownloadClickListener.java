/*
 * Dialog button listener that starts the prompt's download of uri, choosing the saved file name
 * from the app name.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.DialogInterface;
import android.net.Uri;

import com.dradenix.mjweather.util.MD5Util;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final MojiDownLoad.DownloadPrompt owner;
    final String name;
    final Uri uri;

    DownloadClickListener(MojiDownLoad.DownloadPrompt downloadPrompt, String name, Uri uri) {
        this.owner = downloadPrompt;
        this.name = name;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The match is case-sensitive: a name containing "calendar" is saved as "wannianli.apk",
        // and any other name uses the MD5 of the fixed string "mjweather".
        if (name.contains("calendar")) {
            owner.downloader.download(this.uri, "wannianli.apk");
        } else {
            owner.downloader.download(this.uri, MD5Util.md5("mjweather"));
        }
    }
}
