/*
 * Main-thread message handler that steers one download. It receives the worker thread's handler,
 * starts the download through it, moves the progress view, and on each outcome dismisses the
 * dialog, shows a state and releases the manager. Messages 0 to 6 arrive here; messages 10 and 11
 * go back to the worker, where DownloadThreadHandler turns them into download and
 * onDownloadSucceed.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

class DownloadHandler extends Handler {
    final DownloadManager downloadManager;

    DownloadHandler(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Logs every message except 1 and 3, which keeps progress message 1 and message 3 out of
        // the log.
        switch (msg.what) {
            case 1:
                break;
            case 3:
                break;
            default:
                MojiLog.debug("DownLoadManager", "msg = " + msg.what);
                break;
        }
        switch (msg.what) {
            // Must arrive before the other messages: it stores the worker's handler, which cases 0
            // and 2 both use to send to the worker.
            case 0:
                this.downloadManager.threadHandler = (Handler) msg.obj;
                this.downloadManager.showState(1);
                this.downloadManager.threadHandler
                        .sendMessage(this.downloadManager.threadHandler
                                .obtainMessage(10));
                break;
            case 1:
                // arg1 carries the progress value passed straight to setAngle.
                this.downloadManager.progressView.setAngle(msg.arg1);
                break;
            case 6:
                this.downloadManager.progressDialog.dismiss();
                this.downloadManager.showState(4);
                this.downloadManager.release();
                break;
            // Success does not release here; it asks the worker to run onDownloadSucceed, and
            // release happens on the later message 4.
            case 2:
                // 下载成功
                this.downloadManager.progressDialog.dismiss();
                this.downloadManager.showState(2);
                this.downloadManager.threadHandler
                        .sendMessage(this.downloadManager.threadHandler
                                .obtainMessage(11));
                break;
            case 5:
                this.downloadManager.progressDialog.dismiss();
                this.downloadManager.showState(3);
                this.downloadManager.release();
                break;
            case 4:
                Toast.makeText(this.downloadManager.context, R.string.voice_message_download_succeed,
                        Toast.LENGTH_SHORT).show();

                // The dialog is not dismissed while its Activity is finishing; any other context
                // dismisses it directly.
                if (this.downloadManager.context instanceof Activity) {
                    if (!((Activity) this.downloadManager.context).isFinishing()) {
                        this.downloadManager.progressDialog.dismiss();
                    }
                } else {
                    this.downloadManager.progressDialog.dismiss();
                }

                // Messages 4, 5 and 6 each end with release; message 2 does not.
                this.downloadManager.release();
                break;
        }
    }
}
