/*
 * Runs when a download finishes: it looks up the file recorded for that id in the app's shared
 * map, removes the entry, asks the system to open it as an Android package, then unregisters
 * itself.
 */
package com.dradenix.mjweather.ad.network;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradenix.mjweather.Gl;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final MojiAdDownLoadApp app;

    DownloadCompleteReceiver(MojiAdDownLoadApp app) {
        super();
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared before any checks, so even an unmatched broadcast ends the downloading state.
        app.isDownloading = false;
        // get complete download id
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Zero is the default when the extra is missing, and ids not in the map are ignored. Both
        // return early, so the receiver stays registered.
        if (completeDownloadId == 0 || !MojiAdDownLoadApp.downloadFiles.containsKey(completeDownloadId)) {
            return;
        }
        File downloadFile = MojiAdDownLoadApp.downloadFiles.get(completeDownloadId);
        MojiAdDownLoadApp.downloadFiles.remove(completeDownloadId);
        try {
            Intent aIntent = new Intent();
            aIntent.setAction(Intent.ACTION_VIEW);
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
            Gl.Ct().startActivity(aIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Gl.Ct().unregisterReceiver(app.completeReceiver);
    }
}
