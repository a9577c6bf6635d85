/*
 * Cancel handler that does nothing, so cancelling the dialog makes no explicit dismiss and no call
 * on the download manager.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DownloadNoopCancelListener implements DialogInterface.OnCancelListener {
    final DownloadManager downloadManager;

    DownloadNoopCancelListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
