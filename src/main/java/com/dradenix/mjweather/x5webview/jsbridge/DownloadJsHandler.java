/*
 * Starts a download for the url a page passes over the bridge, provided "download" is granted. If
 * wifi is present but not connected, a dialog asks first: ConfirmDownloadListener starts the
 * download and CancelDownloadListener just closes the dialog. Otherwise the download starts at
 * once.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.view.CustomDialog;

import java.util.List;

class DownloadJsHandler implements BridgeHandler {
    final MojiJsSdk sdk;
    final List permissions;

    DownloadJsHandler(final MojiJsSdk sdk, final List permissions){
        this.sdk = sdk;
        this.permissions = permissions;
    }

    /**
     * The bridge data string is used directly as the download url, without parsing.
     */
    @Override
    public void handler(final String url, CallBackFunction function) {
        if (permissions.contains("download")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) Gl.Ct().getSystemService(Gl.Ct().CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no wifi interface, which sends
            // control to the immediate-download branch.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // ask before downloading when wifi is present but not connected
            if (info != null && !info.isConnected()) {
                new CustomDialog.Builder(Gl.Ct())
                        .setTitle2(R.string.hint)
                        .setMessage(R.string.airnut_download_no_wifi)
                        .setPositiveButton(R.string.ok, new ConfirmDownloadListener(this, url))
                        .setNegativeButton(R.string.cancel, new CancelDownloadListener(this))
                        .show();
            } else {
                sdk.startDownload(url);
            }
        }
    }
}
