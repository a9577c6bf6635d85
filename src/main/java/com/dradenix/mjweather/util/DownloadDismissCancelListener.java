/*
 * Cancel handler for the download dialog that only calls dismiss on it; the download manager is
 * not called.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DownloadDismissCancelListener implements DialogInterface.OnCancelListener {
    final DownloadManager downloadManager;

    DownloadDismissCancelListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
