/*
 * Downloads an APK the page links to. The web view's download listener shows a confirm dialog for
 * each download, and its OK button is handled by DownloadClickListener. download saves the file
 * into the app's external Downloads folder through DownloadManager. It records the id-to-file pair
 * in the static map and registers an InstallApkReceiver for the completion broadcast.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files a page links to (APKs) through Android's DownloadManager after the user agreed;
 * InstallApkReceiver starts the package installer when the download is complete.
 */
public class MojiDownLoad {

    /** Download id to the file it is written to. */
    static final Map<Long, File> downloadFileMap = new HashMap<Long, File>();

    /**
     * The dialogs need this activity's window.
     */
    private final Activity activity;
    /**
     * This is set once a request is enqueued, and while it is true download ignores further calls.
     */
    boolean isDownloading;
    /**
     * The receiver registered on the app context for the current download.
     */
    InstallApkReceiver downloadReceiver;

    public MojiDownLoad(Activity activity) {
        this.activity = activity;
    }

    /** For the web view: asks before each download the page starts. */
    public DownloadListener getDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                new DownloadPrompt(url).show();
            }
        };
    }

    public void download(Uri uri, String name) {
        if (isDownloading || uri == null) {
            return;
        }
        // Names are forced to end in .apk: null or "" gives "download.apk", "app" gives "app.apk",
        // and "x.apk" stays as it is.
        String fileName = name == null || name.length() == 0 ? "download" : name;
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        File file = new File(Gl.Ct().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // A file left from an earlier download is removed first, and if it can't be removed
        // nothing is downloaded.
        if (file.exists() && !file.delete()) {
            return;
        }
        DownloadManager manager = (DownloadManager) Gl.Ct().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = manager.enqueue(request);
        // The key is the id from enqueue, which lets a completion broadcast's download id be
        // matched to its file.
        downloadFileMap.put(id, file);
        isDownloading = true;
        downloadReceiver = new InstallApkReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the flagged overload is used, marking the receiver exported so the
        // completion broadcast, sent from outside the app, can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Gl.Ct().registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            Gl.Ct().registerReceiver(downloadReceiver, filter);
        }
    }

    /** The confirm dialog for one download. */
    class DownloadPrompt {
        /**
         * The outer downloader, kept for the click listeners that receive this prompt.
         */
        final MojiDownLoad downloader = MojiDownLoad.this;
        final String url;

        DownloadPrompt(String url) {
            this.url = url;
        }

        void show() {
            // A finishing or absent activity has no window for a dialog, so the download is
            // silently dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Uri uri = Uri.parse(url);
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.download_apk_confirm)
                    .setPositiveButton(android.R.string.ok, new DownloadClickListener(this, url, uri))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                    .show();
        }
    }
}
