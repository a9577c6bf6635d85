/*
 * Runs on the download worker's own looper and turns commands from the main-thread handler into
 * calls on the download thread: 10 starts download, 11 runs onDownloadSucceed, and 12 stops the
 * looper.
 */
package com.dradenix.mjweather.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradenix.mjweather.util.log.MojiLog;

class DownloadThreadHandler extends Handler {

    final DownloadManager.DownloadThread downloadThread;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this handler
     * must be built on the worker thread once that thread has a Looper.
     */
    DownloadThreadHandler(DownloadManager.DownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MojiLog.debug("DownLoadManager.DownloadThread", "msg = " + msg.what);
        switch (msg.what) {
            case 10:
                this.downloadThread.download();
                break;
            case 11:
                this.downloadThread.onDownloadSucceed();
                break;
            case 12:
                Looper.myLooper().quit();// 只能关闭自身

                break;
        }
    }
}
