/*
 * Negative-button action for the no-wifi download dialog: it only closes the dialog, so the
 * download is not started on this path.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final DownloadJsHandler handler;

    CancelDownloadListener(final DownloadJsHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
