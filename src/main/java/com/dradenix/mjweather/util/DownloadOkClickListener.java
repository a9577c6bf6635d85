/*
 * Button handler for the download dialog whose only action is to dismiss the dialog, without any
 * call on the download manager.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DownloadOkClickListener implements DialogInterface.OnClickListener {
    final DownloadManager downloadManager;

    DownloadOkClickListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
