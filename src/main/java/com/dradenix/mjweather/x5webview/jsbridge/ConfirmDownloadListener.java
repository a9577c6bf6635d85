/*
 * Positive-button action for the no-wifi download dialog: it starts downloading the captured url
 * through the owning handler's sdk, and does not dismiss the dialog itself.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final DownloadJsHandler handler;
    final String url;

    ConfirmDownloadListener(final DownloadJsHandler handler, final String url){
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.sdk.startDownload(url);
    }
}
