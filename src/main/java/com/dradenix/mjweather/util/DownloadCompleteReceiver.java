/*
 * Broadcast receiver bound to one DownloadTask: when an intent's "fileName" extra equals that
 * task's fileName, it cancels the task; null intents and other names are ignored.
 */
package com.dradenix.mjweather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final TaskBarDownloader.DownloadTask downloader;

    DownloadCompleteReceiver(TaskBarDownloader.DownloadTask downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && downloader.fileName.equals(intent.getStringExtra("fileName"))) {
            downloader.cancelDownload();
        }
    }
}
