/*
 * Button handler for the download dialog that only dismisses it and makes no call on the download
 * manager.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DownloadDismissClickListener implements DialogInterface.OnClickListener {
    final DownloadManager downloadManager;

    DownloadDismissClickListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
