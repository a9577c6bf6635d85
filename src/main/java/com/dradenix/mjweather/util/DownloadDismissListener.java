/*
 * Click handler, despite its name, that only dismisses the download dialog and leaves the manager
 * alone.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnClickListener {
    final DownloadManager downloadManager;

    DownloadDismissListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
