/*
 * Fetches a named archive from BASE_URL into the voice resource folder on a worker thread and
 * unpacks it there, while the UI side shows progress and error dialogs. start checks storage and
 * launches DownloadThread, whose run builds a DownloadThreadHandler on its own looper and hands it
 * to uiHandler as message 0; download and onDownloadSucceed then report back through uiHandler.
 * The cancelled flag is written by cancel and polled by the download loop, and release posts 12 to
 * threadHandler when it is set. onDownloadSucceed reads the zipFile that download assigned, so it
 * must run after download.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ArcProcess;
import com.dradenix.mjweather.voice.VoiceConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a voice resource archive (such as VoiceRes.zip) with a progress dialog and unpacks it
 * into the resource folder. The work runs on DownloadThread, which has its own looper; the two
 * sides talk through DownloadHandler (UI: 0 ready, 1 progress, 2 downloaded, 4 unpacked, 5 failed,
 * 6 no storage) and DownloadThreadHandler (worker: 10 download, 11 unpack, 12 quit).
 */
public class DownloadManager {

    private static final String TAG = "DownLoadManager";
    /** Where the voice resources are served. */
    static final String BASE_URL = "https://cdn.weather.example/resource/";

    final Context context;
    final String fileName;
    final Handler uiHandler;
    Handler threadHandler;
    AlertDialog progressDialog;
    ArcProcess progressView;
    /**
     * Volatile because cancel runs on a different thread from the download loop that reads it.
     */
    private volatile boolean cancelled = false;
    private DownloadThread thread;

    public DownloadManager(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        this.uiHandler = new DownloadHandler(this);
    }

    /** Starts the worker; it announces itself with message 0 and the download begins. */
    public void start() {
        // Without storage no thread is started and only the storage dialog (state 4) is shown.
        if (!Util.isSdCardAvailable()) {
            showState(4);
            return;
        }
        thread = new DownloadThread();
        thread.start();
    }

    /**
     * True for any non-Activity context; for an Activity, false once it is finishing, since
     * showing a dialog on a finishing Activity's window can fail.
     */
    private boolean canShow() {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /** 1 downloading (progress), 2 unpacking, 3 download failed, 4 no storage. */
    void showState(int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.app_name);
        switch (state) {
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_voice_file, null);
                // The arc view is kept in progressView so that later progress updates can reach it
                // after the dialog is built.
                progressView = (ArcProcess) view.findViewById(R.id.arcprocess);
                progressDialog = builder.setView(view)
                        .setNegativeButton(R.string.cancel, new DownloadCancelClickListener(this))
                        .setOnCancelListener(new DownloadCancelListener(this)).create();
                if (canShow()) {
                    progressDialog.show();
                }
                break;
            }
            case 2:
                // The unpack dialog is not cancelable, so the user cannot dismiss it while files
                // are being written.
                progressDialog = builder.setMessage(R.string.voice_message_data_loading)
                        .setCancelable(false)
                        .setOnCancelListener(new DownloadNoopCancelListener(this)).create();
                if (canShow()) {
                    progressDialog.show();
                }
                break;
            case 3:
                // Cases 3 and 4 build and show in one chain, so no dialog is even created when the
                // context can't show it.
                if (!canShow()) {
                    break;
                }
                builder.setMessage(R.string.network_exception)
                        .setPositiveButton(android.R.string.ok, new DownloadOkClickListener(this))
                        .setOnCancelListener(new DownloadDismissCancelListener(this)).show();
                break;
            case 4:
                if (!canShow()) {
                    break;
                }
                builder.setMessage(R.string.voice_message_load_sd_error)
                        .setPositiveButton(android.R.string.ok, new DownloadDismissListener(this))
                        .setOnCancelListener(new DownloadDismissCancelListener(this)).show();
                break;
            default:
                break;
        }
    }

    /** Stops the download; the part downloaded is deleted. */
    void cancel() {
        // The flag is set before release so the loop sees it on its next read. The catch block
        // then deletes the partial file and sends no failure message (5). A read that is blocked
        // on the network only returns on data, end of stream or the 30-second read timeout.
        cancelled = true;
        release();
    }

    /** Ends the worker's looper. */
    void release() {
        // Does nothing while threadHandler is null; clearing it after sending means a second call
        // sends no second 12.
        if (threadHandler != null) {
            threadHandler.sendMessage(threadHandler.obtainMessage(12));
            threadHandler = null;
        }
    }

    class DownloadThread extends Thread {

        private File zipFile;

        @Override
        public void run() {
            // prepare must come before the handler is created, because the handler binds to this
            // thread's looper. loop then blocks here, processing messages until the looper quits.
            Looper.prepare();
            Handler handler = new DownloadThreadHandler(this);
            // The worker's handler travels to the UI side as the obj of message 0.
            uiHandler.sendMessage(uiHandler.obtainMessage(0, handler));
            Looper.loop();
        }

        /** Fetches the archive, reporting the progress as an angle (0-360). */
        void download() {
            File dir = new File(VoiceConstants.resourceDir);
            // A missing folder that cannot be created ends the download with message 6 before any
            // connection is made.
            if (!dir.exists() && !dir.mkdirs()) {
                uiHandler.sendEmptyMessage(6);
                return;
            }
            zipFile = new File(dir, fileName);
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(BASE_URL + fileName).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Any status other than 200 is turned into an IOException, so it takes the same
                // cleanup path as a network error.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("status " + conn.getResponseCode());
                }
                // This is -1 when the length is unknown or too large for an int; total is then not
                // positive, so no progress is sent, only the final message.
                long total = conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(zipFile);
                byte[] buf = new byte[8192];
                long done = 0;
                int lastAngle = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        throw new java.io.IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Example: with total 1,000,000 bytes and done 8192, the angle is
                        // 8192*360/1,000,000 = 2 degrees. Long arithmetic keeps done*360 from
                        // overflowing.
                        int angle = (int) (done * 360 / total);
                        // Only a changed angle is posted, so at most 361 progress messages go out
                        // however many chunks arrive.
                        if (angle != lastAngle) {
                            lastAngle = angle;
                            uiHandler.sendMessage(uiHandler.obtainMessage(1, angle, 0));
                        }
                    }
                }
                // Closing here, before message 2, sends a failed flush to the catch block (file
                // deleted, message 5). Setting out to null keeps the finally block from closing it
                // twice.
                out.close();
                out = null;
                uiHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                MojiLog.warnWithException(TAG, "download " + fileName, e);
                // Every failure, a cancel included, removes the partial archive.
                zipFile.delete();
                if (!cancelled) {
                    uiHandler.sendEmptyMessage(5);
                }
            } finally {
                Util.closeQuietly(in);
                Util.closeQuietly(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /** Unpacks the archive into the resource folder and deletes it. */
        void onDownloadSucceed() {
            // The archive is deleted whether or not unpacking succeeded; the result picks message
            // 4 or 5.
            boolean ok = FileUtil.unZipFile2(zipFile.getAbsolutePath(), VoiceConstants.resourceDir);
            zipFile.delete();
            uiHandler.sendEmptyMessage(ok ? 4 : 5);
        }
    }
}
