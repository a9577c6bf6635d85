/*
 * Manages downloading and installing a recommended app's APK, tracking one state per app id and
 * showing a notification with progress for each download. init stores the target app on the shared
 * singleton and must run before checkState or onDownloadClick, which need its context, URL and
 * file name. onDownloadClick refreshes the app's state and either opens the link, launches the
 * app, opens the installer, shows a toast, or starts a DownloadTask. Each task writes to a
 * temporary ".xxx" file, while a ProgressThread pushes progress to its notification every 500 ms.
 * On success the task renames the file and opens the installer; a broadcast matching its app id
 * can cancel it first.
 */
package com.dradenix.mjweather.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.receiver.AppStoreNotificationReceiver;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationDownloader {

    /**
     * Per-app status held in stateMap: NONE and UPDATE start a download, DOWNLOADED opens the
     * installer, INSTALLED launches the app, DOWNLOADING only shows a toast.
     */
    public enum State {
        NONE, DOWNLOADING, DOWNLOADED, INSTALLED, UPDATE
    }

    ;

    /**
     * Shared lazily created instance; getInstance does no locking, so it relies on being called
     * from a single thread.
     */
    public static NotificationDownloader instance;

    public Context context;
    public String url;
    public String apkFileName;
    public String packageName;
    public String title;
    public int statType;
    public int appId;
    /**
     * Next notification id to hand out; each DownloadTask takes the current value and increments
     * it, so the first task gets 9151 and the next 9152.
     */
    public int notificationIdBase = 9151;
    /**
     * Keyed by app id, so several apps can be tracked at once although the other fields describe
     * only the app from the latest init call.
     */
    public HashMap<Integer, State> stateMap = new HashMap<Integer, State>();
    /**
     * Filled on successful download with the task's sourceUrl, which onDownloadClick passes as the
     * package name.
     */
    public HashMap<String, Integer> urlToAppIdMap = new HashMap<String, Integer>();

    public static NotificationDownloader getInstance() {
        if (instance == null)
            instance = new NotificationDownloader();
        return instance;
    }

    /**
     * @param url 文件下载地址
     * @param packageName 安装包名
     */
    public void init(Context context, String url, String packageName, int statType, String title, int appId) {
        // The application context is kept because the singleton outlives any single caller.
        this.context = context.getApplicationContext();
        this.url = url;
        this.packageName = packageName;
        this.title = title;
        this.statType = statType;
        this.appId = appId;
        // Joins package name and app id, e.g. "com.example.app" and 42 give
        // "com.example.app42.apk"; this name is the final file and, with ".xxx" added, the
        // temporary one.
        this.apkFileName = packageName + appId + ".apk";
        MojiLog.debug("dl_debug", "init" + this.appId);
    }

    /**
     * Sets stateMap for the current appId: installed-app checks take priority, and only when
     * neither applies does the presence of the downloaded file decide between DOWNLOADED and NONE.
     */
    public void checkState() {
        int flag = 0;
        MojiLog.debug("dl_debug", "initState:" + packageName);

        try {
            // 根据包名判断是否已经安装应用
            flag = AppUtil.checkInstallStatus(this.context, packageName, statType);
        } catch (Exception ex) {
            // On failure flag stays 0, so the code falls through to the file check below.
            MojiLog.errorWithObjectException(this, "", ex);
        }

        // The codes 3 and 1 are those returned by AppUtil.checkInstallStatus; any other value is
        // treated as not installed.
        if (flag == 3) {// 已安装但非最新版本
            stateMap.put(appId, State.UPDATE);
        } else if (flag == 1) {// 已安装但最新版本
            stateMap.put(appId, State.INSTALLED);
        } else {
            // 根据下载路径、文件名判断是否已经下载
            File file = new File(Constants.PATH_SD_DOWNLOAD_FILE, apkFileName);
            if (file.exists()) { // 文件存在，已下载
                stateMap.put(appId, State.DOWNLOADED);
            } else {// 文件不存在，未下载
                stateMap.put(appId, State.NONE);
            }
        }
    }

    /**
     * Handles a user tap for the app set by the latest init call; external storage must be mounted
     * even for non-APK links.
     */
    public void onDownloadClick() {
        // 判断mount状态
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_LONG).show();
            return;
        }

        // 若不是 apk 地址，则直接打开该链接
        if (Util.isEmpty(url) || !url.endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return;
        }

        // A running download is not re-checked, so its DOWNLOADING state survives instead of being
        // replaced by NONE or UPDATE.
        if (stateMap.get(appId) != State.DOWNLOADING) {
            checkState();
        }

        MojiLog.debug("dl_debug", "staddfddf:" + stateMap.get(appId));

        switch (stateMap.get(appId)) {
            case INSTALLED:
                if (!Util.isEmpty(packageName)) {
                    AppUtil.launchApp(context, packageName);
                } else {
                    Toast.makeText(context, R.string.feed_app_recommend_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case DOWNLOADED:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE, apkFileName)),
                        "application/vnd.android.package-archive");
                this.context.startActivity(intent);
                break;
            case DOWNLOADING:
                Toast.makeText(this.context, R.string.feed_app_recommend_downloading, Toast.LENGTH_SHORT).show();
                break;
            case NONE:
            // An outdated installed version is downloaded again, just like a missing one.
            case UPDATE:
                // 开始下载
                AsyncStasticUtil.reportDownloadEvent(statType, String.valueOf(appId), 8, null, 1);
                // Each click in these states creates a new task with its own notification id and
                // cancel receiver.
                new DownloadTask(apkFileName, url, packageName, title, appId).execute();
                break;
        }
    }

    /**
     * One download of one APK, bound to the outer instance's context, stateMap and notification id
     * counter; the fields are copied at construction, so a later init does not change a running
     * task.
     */
    private class DownloadTask extends MojiAsyncTask<Void, Integer, Boolean> {

        /**
         * Last percentage from onProgressUpdate, read by ProgressThread on another thread, hence
         * atomic.
         */
        private final AtomicInteger progress = new AtomicInteger(0);
        private Notification notification;
        private NotificationManager notificationManager;
        private CancelReceiver cancelReceiver = null;
        private final int notificationId = notificationIdBase++;
        public String fileName;
        public String downloadUrl;
        public String title;
        public int appId;
        public String sourceUrl;
        private ProgressThread progressThread = new ProgressThread();

        public DownloadTask(String fileName, String downloadUrl, String sourceUrl, String title,
                            int appId) {
            this.fileName = fileName;
            this.downloadUrl = downloadUrl;
            this.sourceUrl = sourceUrl;
            this.title = title;
            this.appId = appId;
            cancelReceiver = new CancelReceiver();
            // Registered at construction and unregistered in onPostExecute or removeNotification,
            // so every task needs one of those to run.
            context.registerReceiver(cancelReceiver,
                    new IntentFilter("com.dradenix.mjweather.feedaddrecommend.cancle"));
        }

        private class CancelReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is compared as a string, matching how setupCancelButton writes appId +
                // "".
                if (intent != null && String.valueOf(appId).equals(intent.getStringExtra("appId"))) {
                    cancelDownload();
                }
            }
        }

        /**
         * Cancels the task, stops the progress thread so it no longer re-posts the notification,
         * then clears state and the notification.
         */
        private void cancelDownload() {
            this.cancel(true);
            if (progressThread != null && progressThread.isAlive()) {
                progressThread.interrupt();
                progressThread = null;
            }
            removeNotification();
        }

        /**
         * If unregistering throws, the state entry and notification are still cleared so nothing
         * is left showing.
         */
        private void unregisterCancelReceiver() {
            try {
                context.unregisterReceiver(cancelReceiver);
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
                stateMap.remove(appId);
                notificationManager.cancel(notificationId);
            }
        }

        /**
         * Drops the app's state so the next click runs checkState again, then cancels the
         * notification and releases the receiver.
         */
        private void removeNotification() {
            stateMap.remove(appId);
            notificationManager.cancel(notificationId);
            unregisterCancelReceiver();
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }

        /**
         * Runs on the main thread before the download: posts the initial notification and marks
         * the app DOWNLOADING, which onDownloadClick checks.
         */
        @Override
        protected void onPreExecute() {
            // 创建通知
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence tickerText = context.getString(R.string.rc_downloading);
            long when = System.currentTimeMillis();
            notification = new Notification(android.R.drawable.stat_sys_download, tickerText, when);
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView = new RemoteViews(context.getPackageName(), getLayoutId());
            notification.contentView.setTextViewText(R.id.rc_title, title);
            setupCancelButton();
            if (notificationManager != null)
                notificationManager.notify(notificationId, notification);
            stateMap.put(appId, State.DOWNLOADING);
        }

        private int getLayoutId() {
            // Chooses the layout by whether the device runs API 11 (Honeycomb) or later.
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? R.layout.recommend_notification_9
                    : R.layout.recommend_notification;
        }

        private void setupCancelButton() {
            Intent intent = new Intent(context, AppStoreNotificationReceiver.class);
            intent.setAction("com.dradenix.mjweather.feedaddrecommend.cancle.broadcast");
            intent.putExtra("appId", appId + "");
            // The notification id serves as the request code, so each task's cancel intent stays
            // distinct and carries its own appId.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.btn_cancle, pendingIntent);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int blockSize = 0;
            double downSize = 0;
            Boolean resulet = false;

            HttpURLConnection con = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(30 * 1000);
                con.setReadTimeout(30 * 1000);

                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    File file;
                    int fileSize = con.getContentLength();
                    byte[] buffer = new byte[4096];

                    file = new File(Constants.PATH_SD_DOWNLOAD_FILE);
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            MojiLog.errorWithObject(this, "File mkdirs failed");
                        }
                    }
                    // Data goes into a temporary ".xxx" file so that checkState does not report a
                    // partial file as DOWNLOADED.
                    file = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName + ".xxx");
                    if (!file.exists()) {
                        if (!file.createNewFile()) {
                            MojiLog.errorWithObject(this, "File create failed");
                        }
                    }
                    fos = new FileOutputStream(file);
                    is = con.getInputStream();
                    // The progress thread starts only once the stream is open, so failed
                    // connections never start it.
                    progressThread.start();
                    while ((blockSize = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, blockSize);
                        downSize += blockSize;
                        if (fileSize > 0) {
                            // Example: 2048 of 8192 bytes gives 25; with unknown length (-1) no
                            // progress is published.
                            publishProgress((int) (downSize * 100.0 / fileSize));
                        }
                    }
                    // With unknown length (-1) any data counts as success; otherwise the byte
                    // count must equal the declared length exactly.
                    resulet = fileSize < 0 ? downSize > 0 : downSize == fileSize;
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
                resulet = false;
            } finally {
                // Each stream is closed in its own try so one failure does not skip the other
                // close or the disconnect.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    MojiLog.errorObjectThrowable(this, e);
                    removeNotification();
                }

                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    MojiLog.errorObjectThrowable(this, e);
                    removeNotification();
                }

                if (con != null) {
                    con.disconnect();
                }
            }

            return resulet;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread and only stores the value; ProgressThread does the
            // notification updates.
            progress.set(values[0]);
        }

        /**
         * Runs on the main thread after doInBackground: stops the updater, shows the final percent
         * and outcome, and on success opens the installer.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (progressThread.isAlive()) {
                progressThread.interrupt();
            }

            notification.contentView.setViewVisibility(R.id.rc_progress_bar, View.GONE);
            notification.contentView.setTextViewText(R.id.rc_progress_text, progress.get() + "%");
            notification.contentView.setViewVisibility(R.id.rc_paused_text, View.VISIBLE);

            if (result) {
                notification.tickerText = context.getString(R.string.rc_download_success);
                notification.contentView.setTextViewText(R.id.rc_paused_text,
                        context.getString(R.string.rc_download_success));
            } else {

                notification.tickerText = context.getString(R.string.rc_download_fail);
                notification.contentView.setTextViewText(R.id.rc_paused_text,
                        context.getString(R.string.rc_download_fail));
            }
            // Replaces the flags, keeping only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notificationId, notification);
            if (result) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_APP_DOWNLOAD_SUCCESS, "" + appId);
                AsyncStasticUtil.reportAppEvent(statType, String.valueOf(NotificationDownloader.this.appId), 8, null, 1);
                // Records success before renaming, so a later click opens the installer for the
                // final file name.
                stateMap.put(appId, State.DOWNLOADED);
                urlToAppIdMap.put(sourceUrl, appId);

                // 文件下载完成后修改文件名，并执行安装
                File file = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName + ".xxx");
                if (file != null && fileName != null) {
                    // 文件下载完成后将文件名修改回来
                    if (!file.renameTo(new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName))) {
                        MojiLog.errorWithObject(this, "File rename failed");
                    }
                    if (!file.delete()) {
                        MojiLog.errorWithObject(this, "File delete failed");
                    }
                    // 跳转安装界面
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(
                            Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName)),
                            "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            } else {
                // On failure the state is dropped so the next click re-checks and can download
                // again.
                stateMap.remove(appId);
            }
            notificationManager.cancel(notificationId);
            unregisterCancelReceiver();
        }

        /**
         * Re-posts the notification every 500 ms with the latest percentage until progress passes
         * 100 or the thread is interrupted.
         */
        final class ProgressThread extends Thread {

            @Override
            public void run() {
                super.run();

                int oldProgress = progress.get();

                while (oldProgress <= 100) {
                    try {
                        notification.contentView.setProgressBar(R.id.rc_progress_bar, 100, oldProgress, false);
                        notification.contentView.setTextViewText(R.id.rc_progress_text, oldProgress + "%");
                        notificationManager.notify(notificationId, notification);

                        // An interrupt from cancelDownload or onPostExecute throws here, and the
                        // catch then clears state and the notification and ends the loop.
                        Thread.sleep(500);
                        oldProgress = progress.get();
                    } catch (Exception e) {
                        MojiLog.errorWithObjectException(NotificationDownloader.this, "", e);
                        removeNotification();
                        break;
                    }
                }
            }
        }
    }
}
