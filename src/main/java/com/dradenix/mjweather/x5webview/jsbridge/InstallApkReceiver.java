/*
 * Handles a finished-download broadcast. It looks up the file recorded for the download id, opens
 * the package installer on it, and then unregisters the downloader's receiver.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradenix.mjweather.Gl;

import java.io.File;

class InstallApkReceiver extends BroadcastReceiver {

    final MojiDownLoad downloader;

    InstallApkReceiver(MojiDownLoad mojiDownLoad) {
        this.downloader = mojiDownLoad;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared before any check, so the downloader leaves the downloading state even for
        // broadcasts that are then ignored.
        this.downloader.isDownloading = false;
        long downloadId = intent.getLongExtra("extra_download_id", 0L);
        // 0 is the default when the extra is absent; this early return and the unknown-id return
        // both leave the receiver registered.
        if (downloadId == 0L) {
            return;
        }
        File apkFile;
        if (MojiDownLoad.downloadFileMap.containsKey(downloadId)) {
            apkFile = MojiDownLoad.downloadFileMap.get(downloadId);
            // Because the entry is removed, a repeated broadcast for the same id is ignored.
            MojiDownLoad.downloadFileMap.remove(downloadId);
        } else {
            return;
        }
        try {
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            Gl.Ct().startActivity(installIntent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Gl.Ct().unregisterReceiver(downloader.downloadReceiver);
    }
}
