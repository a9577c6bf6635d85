/*
 * start parses the ad URL and wraps it in one DownloadClickListener. On wifi it runs that listener
 * at once; otherwise it attaches it to an OK/Cancel dialog. startDownload queues the request and
 * records the target file in the static downloadFiles map, which all instances share. It also
 * registers a completion receiver for each instance.
 */
package com.dradenix.mjweather.ad.network;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.util.NewAdUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the APK an ad links to through Android's DownloadManager; DownloadCompleteReceiver
 * opens the package installer when it is done. Off wifi the user is asked first.
 */
public class MojiAdDownLoadApp {

    /** Download id to the file it is written to. */
    static final Map<Long, File> downloadFiles = new HashMap<Long, File>();

    final String url;
    /**
     * Set true only once a request is queued; while it is true, startDownload returns at once for
     * this instance.
     */
    boolean isDownloading;
    DownloadCompleteReceiver completeReceiver;

    public MojiAdDownLoadApp(String url) {
        this.url = url;
    }

    public void start() {
        Uri uri = Uri.parse(url);
        DownloadClickListener download = new DownloadClickListener(this, uri);
        if (NewAdUtil.isWifi(Gl.Ct())) {
            // A null dialog and button 0 take the dialog's OK path without showing any dialog.
            download.onClick(null, 0);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(Gl.Ct())
                .setMessage(R.string.download_apk_confirm)
                .setPositiveButton(android.R.string.ok, download)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .create();
        if (dialog.getWindow() != null) {
            // The window type lets the dialog appear outside an activity window:
            // TYPE_APPLICATION_OVERLAY from Android 8, where apps can no longer use
            // TYPE_SYSTEM_ALERT.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    static void startDownload(MojiAdDownLoadApp app, Uri uri, String fileName) {
        if (app.isDownloading) {
            return;
        }
        // Example: "game" becomes "game.apk", while "game.apk" is left as is.
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        File dir = Gl.Ct().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, fileName);
        // If an old file of that name cannot be deleted, the download is skipped and isDownloading
        // stays false.
        if (file.exists() && !file.delete()) {
            return;
        }
        DownloadManager manager = (DownloadManager) Gl.Ct().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = manager.enqueue(request);
        // Keyed by the id that DownloadManager returns and puts in its completion broadcast.
        downloadFiles.put(id, file);
        app.isDownloading = true;
        app.completeReceiver = new DownloadCompleteReceiver(app);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Android 13 and later require an explicit export flag for receivers registered at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Gl.Ct().registerReceiver(app.completeReceiver, filter, android.content.Context.RECEIVER_EXPORTED);
        } else {
            Gl.Ct().registerReceiver(app.completeReceiver, filter);
        }
    }
}
