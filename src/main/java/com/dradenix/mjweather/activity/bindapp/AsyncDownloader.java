/*
 * Downloads an APK in the background while an ongoing notification shows progress, then turns it
 * into a finished notification and opens the package installer on success. download checks
 * storage, URL suffix and network, reports click stats and starts a DownloadTask. The task
 * registers a cancel receiver when constructed, posts the notification and saves a path record in
 * Gl in onPreExecute, streams bytes into a temporary file in doInBackground, and finishes in
 * onPostExecute. Progress flows from the download loop through onProgressUpdate into an
 * AtomicInteger that a ProgressThread polls every 500 ms to redraw the notification.
 */
package com.dradenix.mjweather.activity.bindapp;

import android.annotation.SuppressLint;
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

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.receiver.AppStoreNotificationReceiver;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncDownloader {
	private static AsyncDownloader instance;
	/**
	 * Replaced on every getInstance call, so tasks use whichever Context was passed most recently.
	 */
	private static Context context;

	private final int okCode = 200;
	private static final String TAG= AsyncDownloader.class.getSimpleName();
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public synchronized static AsyncDownloader getInstance(Context con) {
		if (instance == null) {
			instance = new AsyncDownloader();
		}
		context = con;
		return instance;
	}

	/**
	 * 开始下载APK文件并通知安装
	 * 
	 * @param apkFileUrl
	 *            文件的所在网络地址
	 */
	@SuppressLint("NewApi")
	public void download(String apkFileUrl, String category, String appId, String appName, int versionId,
			int position, String downloadUrl, long timestamp) {
		// Returns without downloading when external storage is not mounted, the URL is null, empty
		// or lacks an .apk suffix, or there is no network.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			if (apkFileUrl != null && !apkFileUrl.equals("") && apkFileUrl.endsWith(".apk")) {
				// Example: category "game" and appId "42" give "game42.bind.apk"; the bytes are
				// first written to that name plus ".xxx".
				String file_name = category + appId + ".bind.apk";
				// 开始下载
				if (Util.isNetworkConnected(context)) {
					
					AsyncStasticUtil.reportCountEvent(appId, position);
					StatUtil.logEvent(STAT_TAG.appstore_bind_click, appId);
					new DownloadTask(appId, appName, file_name, versionId, category, position, downloadUrl, timestamp).execute(apkFileUrl);
				}

			}
		}
	}

	/**
	 * Builds the slash-separated record saved in Gl while a download runs, e.g.
	 * ("c","7","App","c7.bind.apk","3","1") gives "c/7/App/c7.bind.apk/3/1".
	 */
	private String joinPath(String category, String appId, String appName, String apkName, String versionId, String position) {
		return category + "/" + appId + "/" + appName + "/" + apkName + "/" + versionId + "/" + position;
	}

	class DownloadTask extends MojiAsyncTask<String, Integer, Boolean> {

		final String appId;
		private final String appName;
		private final String apkName;
		private final int versionId;
		private final String category;
		private final int position;
		/**
		 * The constant 200 for every task, so the notification and its PendingIntents share one id
		 * across tasks.
		 */
		private final int notificationId;
		private final String downloadUrl;
		private final long timestamp;
		/**
		 * Written on the UI thread by onProgressUpdate and read by ProgressThread, hence atomic.
		 */
		private final AtomicInteger progress = new AtomicInteger(0);
		private Notification notification;
		private NotificationManager notificationManager;

		private ProgressThread progressThread;

		private BroadcastReceiver cancelReceiver;
		/**
		 * Prevents a second unregisterReceiver call for the same receiver, which Android rejects
		 * with an exception.
		 */
		private boolean receiverUnregistered = false;

		public DownloadTask(String appId, String appName, String apkName, int versionId, String category, int position,
				String downloadUrl, long timeStamp) {
			this.appId = appId;
			this.appName = appName;
			this.apkName = apkName;
			this.versionId = versionId;
			this.category = category;
			this.position = position;
			this.notificationId = 200;
			this.downloadUrl = downloadUrl;
			this.timestamp = timeStamp;

			progressThread = new ProgressThread();

			// Registered at construction, before execute, so a cancel broadcast can reach the task
			// from the start.
			registerCancelReceiver();
		}

		private void registerCancelReceiver() {
			
			cancelReceiver = new DownloadReceiver(this);
			
			IntentFilter intentFilter = new IntentFilter("notification_btn_cancle");
			context.registerReceiver(cancelReceiver, intentFilter);

			receiverUnregistered = false;
		}

		/**
		 * Unregisters the receiver before clearing the Gl record; unregisterCancelReceiver only
		 * acts while that record is non-empty, so swapping these steps would leave the receiver
		 * registered.
		 */
		final void cancelDownload() {

			cancel(true);

			if (progressThread != null && progressThread.isAlive()) {
				progressThread.interrupt();
				progressThread = null;
			}

			unregisterCancelReceiver();
			Gl.saveBindStaticAppInfo(null);
			// notificationManager is only assigned in onPreExecute, so this relies on the task
			// having started.
			notificationManager.cancel(notificationId);
		}

		private int getLayoutId() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				return R.layout.recommend_notification_9;
			} else {
				return R.layout.recommend_notification;
			}
		}

		@Override
		protected void onPreExecute() {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis();
			notification = new Notification(android.R.drawable.stat_sys_download, context.getString(
					R.string.rc_downloading), when);
			notification.icon = android.R.drawable.stat_sys_download;
			// The ongoing flag keeps the notification from being swiped away while bytes are still
			// arriving.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentView = new RemoteViews(context.getPackageName(),
					getLayoutId());
			notification.contentView.setTextViewText(R.id.rc_title, appName);

			// 处理取消 事件
			Intent it = new Intent(context, AppStoreNotificationReceiver.class);
			// The cancel button sends a broadcast to AppStoreNotificationReceiver carrying this
			// task's appId; with request code notificationId and FLAG_UPDATE_CURRENT, a pending
			// intent with the same id gets these extras.
			it.setAction("notification_action_name");
			it.putExtra("appId", appId);
			PendingIntent intentBuy = PendingIntent.getBroadcast(context, notificationId, it,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView.setOnClickPendingIntent(R.id.btn_cancle, intentBuy);

			// A placeholder content intent with no target, replaced by the installer intent in
			// onPostExecute on success.
			Intent notificationIntent = new Intent();
			notification.contentIntent = PendingIntent.getActivity(context, notificationId,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Saving this record is what lets unregisterCancelReceiver unregister later.
			Gl.saveBindStaticAppInfo(joinPath(category, appId, appName, apkName, String.valueOf(versionId), String.valueOf(position)));
			notificationManager.notify(notificationId, notification);
		}

		@Override
		protected Boolean doInBackground(String... param) {
			Boolean result = false;
			InputStream is = null;
			FileOutputStream fos = null;
			HttpURLConnection urlconn = null;
			try {

				urlconn = (HttpURLConnection) new URL(param[0]).openConnection();
				urlconn.setConnectTimeout(30000);
				urlconn.setReadTimeout(30000);
				// Any other response code skips the body and falls through to the final return
				// false.
				if (urlconn.getResponseCode() == okCode) {
					// -1 when the server sends no length; then no progress is published.
					int totalbyte = urlconn.getContentLength();
					File dir = new File(Constants.PATH_SD_DOWNLOAD_FILE);
					if (!dir.exists()) {
						if (!dir.mkdirs()) MojiLog.warn(TAG, "File mkdirs failed");
					}
					// Writing under a .xxx name keeps a partial file apart from the finished APK;
					// onPostExecute renames it on success.
					File file = new File(Constants.PATH_SD_DOWNLOAD_FILE, apkName + ".xxx");
					if (!file.exists()) {
						if (!file.createNewFile()) MojiLog.warn(TAG, "File create failed");
					}

					byte[] tempbyte = new byte[4096];
					int offset;
					double newByte = 0;
					fos = new FileOutputStream(file);
					is = urlconn.getInputStream();

					// The poller starts only after a 200 response, so failed requests never start
					// it.
					progressThread.start();
					while ((offset = is.read(tempbyte)) > 0) {
						fos.write(tempbyte, 0, offset);
						newByte += offset;
						if (totalbyte > 0) {
							// Example: 2048 of 8192 bytes read gives 2048*100/8192 = 25.
							int currentProgress = (int) (newByte * 100 / totalbyte);
							publishProgress(currentProgress);
						}
					}
					// Success means the length was unknown or exactly matched; 9000 bytes read of
					// a declared 10000 returns false.
					if (totalbyte < 0 || newByte == totalbyte) {
						result = true;
						return result;
					} else {
						return result;
					}
				}
			} catch (Exception e) {
				// On any exception the notification and Gl record are removed here on the worker
				// thread before onPostExecute receives false.
				notificationManager.cancel(notificationId);
				unregisterCancelReceiver();
				Gl.saveBindStaticAppInfo(null);
				MojiLog.errorWithException(TAG, "", e);
				return false;
			} finally {
				// Closing happens in finally on every path, including the early returns above.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e1) {
						MojiLog.warnThrowable(TAG, e1);
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e1) {
						MojiLog.warnThrowable(TAG, e1);
					}
				}
				if (urlconn != null) {
					urlconn.disconnect();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean res) {
			// Runs first, while the Gl record still exists; the failure branch clears the record
			// only afterwards.
			unregisterCancelReceiver();

			// Interrupting makes ProgressThread return instead of continuing to redraw.
			if (progressThread.isAlive()) {
				progressThread.interrupt();
			}

			notification.contentView.setViewVisibility(R.id.rc_progress_bar, View.GONE);
			// Shows the last published value, which stays 0 when the content length was unknown.
			notification.contentView.setTextViewText(R.id.rc_progress_text, progress.get() + "%");
			notification.contentView.setViewVisibility(R.id.rc_paused_text, View.VISIBLE);

			if (res) {
				Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationIntent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE,
						apkName)), "application/vnd.android.package-archive");
				notification.contentIntent = PendingIntent.getActivity(context, notificationId,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.tickerText = context.getString(R.string.rc_download_success_install);
				notification.contentView.setTextViewText(R.id.rc_paused_text, context.getString(R.string.rc_download_success_install));
			} else {
				notification.tickerText = context.getString(R.string.rc_download_fail);
				notification.contentView.setTextViewText(R.id.rc_paused_text, context.getString(R.string.rc_download_fail));
			}
			notification.icon = android.R.drawable.stat_sys_download_done;
			// Replaces all earlier flags, dropping FLAG_ONGOING_EVENT so the finished notification
			// can be dismissed and clears itself when tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationId, notification);

			if (res) {
				File tempFile = new File(Constants.PATH_SD_DOWNLOAD_FILE, apkName + ".xxx");
				if (tempFile != null && apkName != null) {
					// The temporary .xxx file takes the final APK name the installer intents point
					// to.
					if(!tempFile.renameTo(new File(Constants.PATH_SD_DOWNLOAD_FILE, apkName)))MojiLog.warn(TAG, "File rename failed");
					if(!tempFile.delete())MojiLog.warn(TAG, "File delete failed");
				}
				MojiLog.debug("jdoe","dolaodinxced:"+context+":"+category);
				try {
					// Opens the package installer directly; a failure to start it is logged and
					// the stats below still run.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE,
							apkName)), "application/vnd.android.package-archive");
					context.startActivity(intent);
				} catch (Exception e) {
					MojiLog.errorWithObjectException(AsyncDownloader.this, "", e);
				}
				AsyncStasticUtil.reportClickEvent(appId, position);
				StatUtil.logEvent(STAT_TAG.appstore_bind_downloaded, appId);
			} else {
				// On failure the record is cleared and the notification just updated is removed.
				Gl.saveBindStaticAppInfo(null);
				notificationManager.cancel(notificationId);
			}
		}
		@Override
		protected void onProgressUpdate(Integer... progrees) {
			// Runs on the UI thread and keeps only the latest percentage for the poller.
			progress.set(progrees[0]);
		}
		
		/**
		 * 更新进度条的线程
		 */
		final class ProgressThread extends Thread {
			/**
			 * Redraws the bar and percentage every 500 ms from the shared counter; the loop runs
			 * until interrupted or the value passes 100.
			 */
			@Override
			public void run() {
				int progress = DownloadTask.this.progress.get();
				while (progress <= 100) {
					try {
						notification.contentView.setProgressBar(R.id.rc_progress_bar, 100, progress, false);
						notification.contentView.setTextViewText(R.id.rc_progress_text, progress + "%");
						notificationManager.notify(notificationId, notification);
						Thread.sleep(500);
						progress = DownloadTask.this.progress.get();
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		}

		private void unregisterCancelReceiver() {
			// Acts only while a Gl record exists and this receiver is still registered; a failed
			// unregister is logged and clears the record.
			if (!Util.isEmpty(Gl.getBindStaticAppInfo()) && cancelReceiver != null && !receiverUnregistered) {
				try {
					context.unregisterReceiver(cancelReceiver);
					receiverUnregistered = true;
				} catch (Exception e) {
					MojiLog.errorWithException(TAG, "", e);
					Gl.saveBindStaticAppInfo(null);
				} 
			}
		}
	}

}
