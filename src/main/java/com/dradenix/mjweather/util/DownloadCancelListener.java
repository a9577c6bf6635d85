/*
 * Runs when the download dialog is cancelled, not clicked: it shows the same cancelled toast and
 * cancels the download through the manager.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dradenix.mjweather.R;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadManager downloadManager;

    DownloadCancelListener(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Toast.makeText(this.downloadManager.context, R.string.voice_message_download_cancel, Toast.LENGTH_SHORT).show();
        // This handler does not call dismiss, unlike the button variant.
        this.downloadManager.cancel();
    }
}
