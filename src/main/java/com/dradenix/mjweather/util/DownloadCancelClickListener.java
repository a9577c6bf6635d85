/*
 * Button handler for the download dialog: it shows the download-cancelled toast, cancels the
 * download through its manager, then dismisses the dialog.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dradenix.mjweather.R;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    final DownloadManager downloadManager;

    DownloadCancelClickListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.downloadManager.context, R.string.voice_message_download_cancel, Toast.LENGTH_SHORT).show();
        // The cancel runs before the dismiss, so the download stops even if dismissing fails.
        this.downloadManager.cancel();
        dialog.dismiss();
    }
}
