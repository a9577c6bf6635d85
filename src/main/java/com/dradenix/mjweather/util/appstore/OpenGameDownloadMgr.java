/*
 * Downloads a game package over HTTP into the SD download folder, shows its progress in a
 * notification, and on success opens the system package installer on it. startDownload checks that
 * external storage is mounted, stores the listener and file-name suffix in static fields that
 * every task reads, then builds and executes an AsyncDownloadTask. Building a task registers its
 * cancel receiver, and onPreExecute clears old files and posts the notification with its cancel
 * button. doInBackground streams into a ".xxx" temp file and publishes percentages that a polling
 * ProgressThread copies into the notification every 500 ms. onPostExecute then either renames the
 * file and launches the install, or cancels the task and deletes the temp file.
 */
package com.dradenix.mjweather.util.appstore;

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
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.appstore.GameDownloadInfo;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ClassName: OpenGameDownloadMgr
 * @Description: 打开游戏下载管理类
 * 
 */
public class OpenGameDownloadMgr {

	/**
	 * Private so that getInstance is the way callers reach the single shared instance.
	 */
	private OpenGameDownloadMgr() {
	}

	private static OpenGameDownloadMgr instance = new OpenGameDownloadMgr();

	public static OpenGameDownloadMgr getInstance() {
		return instance;
	}

	public static HashMap<String, GameDownloadInfo> downloadInfos = new HashMap<String, GameDownloadInfo>();

	/**
	 * Each new task takes the current value and increments it, so downloads get distinct
	 * notification ids, which also serve as distinct PendingIntent request codes.
	 */
	public static int nextNotificationId = 9201;

	/**
	 * Overwritten by every startDownload call and read in onPreExecute, so a task uses the suffix
	 * of the most recent call made before it runs.
	 */
	public static String fileSuffix = "";
	/**
	 * Static and shared by all tasks: a later startDownload replaces the listener that earlier
	 * tasks report to.
	 */
	private static OwnerHomePageFragment.DownloadClearAppListener downloadListener = null;

	@SuppressLint("NewApi")
	public void startDownload(Context context, String downloadUrl, long fileSize, GameDownloadInfo gameDownloadInfo, OwnerHomePageFragment.DownloadClearAppListener listener, String suffix) {
		String status = Environment.getExternalStorageState();
		// Without mounted external storage the user sees a toast and no task is created.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			Toast.makeText(context, R.string.open_game_downd_start, Toast.LENGTH_LONG).show();
			downloadListener = listener;
			fileSuffix = suffix;
			AsyncDownloadTask downloadTask = new AsyncDownloadTask(context, downloadUrl, fileSize, gameDownloadInfo);
			downloadTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步Task 主要用来下载游戏 并传递下载进度
	 * 
	 */
	public class AsyncDownloadTask extends MojiAsyncTask<Void, Integer, Boolean> {
		private Context context;
		private String url;
		private long fileSize;
		/** this is the notification id of the download **/
		private int notificationId;

		private NotificationManager notificationManager;
		private Notification notification;

		/**
		 * Polls progress rather than being pushed to, so notification updates stay at most twice a
		 * second however often bytes arrive. The loop ends when progress exceeds 100 or when an
		 * exception breaks it, such as the InterruptedException that interrupt() raises during
		 * sleep.
		 */
		final class ProgressThread extends Thread {
			@Override
			public void run() {
				super.run();
				int temp = progress.get();
				while (temp <= 100) {
					try {
						notification.contentView.setProgressBar(R.id.rc_progress_bar, 100, temp, false);
						notification.contentView.setTextViewText(R.id.rc_progress_text, temp + "%");
						notificationManager.notify(notificationId, notification);
						Thread.sleep(500);
						temp = progress.get();
					} catch (Exception e) {
						MojiLog.errorWithObjectException(OpenGameDownloadMgr.this, "", e);
						break;
					}
				}
			}
		}

		private ProgressThread progressThread;

		public AsyncDownloadTask(Context context, String downloadUrl, long size, GameDownloadInfo gameDownloadInfo) {
			this.context = context;
			this.url = downloadUrl;
			this.fileSize = size;
			gameInfo = gameDownloadInfo;
			// Taken in the constructor, before execute, so cancelDownload can cancel this id even
			// if onPreExecute never ran.
			this.notificationId = nextNotificationId++;
			progressThread = new ProgressThread();
			registerCancelReceiver();
		}

		private GameDownloadInfo gameInfo;
		/**
		 * Written by onProgressUpdate and read by ProgressThread on its own thread, hence the
		 * atomic type.
		 */
		private final AtomicInteger progress = new AtomicInteger();

		/** Cancel receiver **/
		private BroadcastReceiver cancelReceiver;

		/** Shows the cancel button only on API 11 and later. **/
		private void updateCancelButton(RemoteViews contentView) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				contentView.setViewVisibility(R.id.btn_cancle, View.VISIBLE);
			} else {
				contentView.setViewVisibility(R.id.btn_cancle, View.INVISIBLE);
			}
		}

		private void registerCancelReceiver() {
			cancelReceiver = new GameCancelReceiver(this);
			// Every game task registers for this same action, so the receiver relies on the
			// "gameName" extra to pick out this task.
			context.registerReceiver(cancelReceiver, new IntentFilter("CANCLE_DOWNLOAD_GAME"));
		}

		private void unregisterCancelReceiver() {
			// unregisterReceiver throws if the receiver is no longer registered, which happens
			// when cancelDownload runs a second time; that exception is ignored here.
			try {
				if (cancelReceiver != null) {
					context.unregisterReceiver(cancelReceiver);
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Tears down in order: stops listening for cancel clicks, cancels the task, stops the
		 * polling thread, removes the notification, then marks the game failed and calls the
		 * listener's onDownloadStart.
		 */
		final void cancelDownload() {
			unregisterCancelReceiver();
			cancel(true);
			if (progressThread != null && progressThread.isAlive()) {
				progressThread.interrupt();
				progressThread = null;
			}
			notificationManager.cancel(notificationId);
			gameInfo.gameState = GameDownloadInfo.State.DOWNLOADFAIL;
			if (downloadListener != null) {
				downloadListener.onDownloadStart();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			gameInfo.gameState = GameDownloadInfo.State.DOWNLOADING;
			// Built from the URL's last path segment plus the shared suffix: a URL ending in
			// "/game" with suffix ".apk" gives "game.apk".
			fileName = new File(url).getName() + fileSuffix;
			File sdApk = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName);
			// The download goes to this ".xxx" file, and the real name only appears after a
			// successful rename in onPostExecute.
			File sdApkTmp = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName + ".xxx");
			if (sdApk.exists()) {
				FileUtil.deleteFile(Constants.PATH_SD_DOWNLOAD_FILE + fileName);
			}

			if (sdApkTmp.exists()) {
				FileUtil.deleteFile(Constants.PATH_SD_DOWNLOAD_FILE + fileName + ".xxx");
			}
			long when = System.currentTimeMillis();
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager == null) {
				// Without a NotificationManager the method returns before the notification, the
				// cancel intent and the listener's onDownloadClick are set up.
				return;
			}
			notification = new Notification(android.R.drawable.stat_sys_download, context.getString(R.string.rc_downloading), when);
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.recommend_notification_9);
			notification.contentView.setTextViewText(R.id.rc_title, fileName);
			updateCancelButton(notification.contentView);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			try {
				if (notificationManager != null && notification != null) {
					notificationManager.notify(notificationId, notification);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// add cancel button.
			Intent intent = new Intent();
			intent.setAction("CANCLE_DOWNLOAD_GAME");
			intent.putExtra("gameName", fileName);
			// PendingIntent matching ignores extras, so the per-download request code keeps one
			// download's "gameName" from being overwritten by another's under FLAG_UPDATE_CURRENT.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Attached after the first notify, so the button only takes effect when ProgressThread
			// next re-posts the notification.
			notification.contentView.setOnClickPendingIntent(R.id.btn_cancle, contentIntent);
			if (downloadListener != null) {
				downloadListener.onDownloadClick();
			}
		}

		protected Boolean doInBackground(Void... v) {
			Boolean result = false;
			FileOutputStream fos = null;
			InputStream in = null;
			HttpURLConnection httpURLConnection = null;
			try {
				URL reqUrl = new URL(url);
				httpURLConnection = (HttpURLConnection) reqUrl.openConnection();
				httpURLConnection.setConnectTimeout(30000);
				httpURLConnection.setReadTimeout(30000);
				// Any response other than 200 skips the transfer and leaves result false.
				if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// getContentLength returns -1 when the server sends no length; that case is
					// handled below.
					int fullFileLength = httpURLConnection.getContentLength();
					File f = new File(Constants.PATH_SD_DOWNLOAD_FILE);
					// 创建文件夹
					if (!f.exists()) {
						if (!f.mkdirs()) {
							MojiLog.d("OpenGameDownloadMgr", "File mkdirs failed");
						}
					}
					File file = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName + ".xxx");
					if (!file.exists()) {
						if (!file.createNewFile()) {
							MojiLog.d("OpenGameDownloadMgr", "File create failed");
						}
					}
					byte[] bytes = new byte[4096];
					int count;
					double transferedBytes = 0;
					fos = new FileOutputStream(file);
					in = httpURLConnection.getInputStream();
					// Started only once the stream is open, so an earlier failure never starts the
					// polling thread.
					progressThread.start();
					while ((count = in.read(bytes)) > 0) {
						fos.write(bytes, 0, count);
						transferedBytes += count;
						// Here we only transfer integer values rather than
						// double
						// values.
						if (fullFileLength > 0) {
							// Example: with 1,000,000 bytes expected and 250,000 received, this
							// gives 25. With an unknown length, no progress is published.
							int newProgress = (int) (100.0 * transferedBytes / fullFileLength);
							publishProgress(newProgress);
						}
					}

					// An unknown length counts as success, while a known length must match
					// exactly: a stream ending at 900,000 of 1,000,000 bytes yields false.
					if (fullFileLength < 0 || transferedBytes == fullFileLength) {
						result = true;
					}
				}
			} catch (Exception e) {
				MojiLog.errorWithObjectException(OpenGameDownloadMgr.this, "", e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					MojiLog.errorObjectThrowable(OpenGameDownloadMgr.this, e);
				}

				try {

					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					MojiLog.errorObjectThrowable(OpenGameDownloadMgr.this, e);
				}

				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}

			}
			return result;
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Keeps the latest percentage for ProgressThread, which does the notification redraw.
			progress.set(values[0]);
			if (downloadListener != null) {
				downloadListener.onProgressUpdate(values[0]);
			}
		}

		String fileName;

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Stops polling first so the thread cannot overwrite the final text set below.
			if (progressThread.isAlive()) {
				progressThread.interrupt();
			}
			notification.contentView.setViewVisibility(R.id.rc_progress_bar, View.GONE);
			notification.contentView.setTextViewText(R.id.rc_progress_text, progress.get() + "%");
			notification.contentView.setViewVisibility(R.id.rc_paused_text, View.VISIBLE);
			if (result) {
				notification.tickerText = context.getString(R.string.rc_download_success);
				notification.contentView.setTextViewText(R.id.rc_paused_text, context.getString(R.string.rc_download_success));
			} else {
				notification.tickerText = context.getString(R.string.rc_download_fail);
				notification.contentView.setTextViewText(R.id.rc_paused_text, context.getString(R.string.rc_download_fail));
			}
			try {
				notificationManager.notify(notificationId, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (result) {
				// Only an existing temp file is renamed and installed, but the game is marked
				// DOWNLOADED either way.
				File file = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName + ".xxx");
				if (file.exists()) {
					if (!file.renameTo(new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName))) {
						MojiLog.d("OpenGameDownloadMgr", "File renameTo failed");
					}
					if (!file.delete()) {
						MojiLog.d("OpenGameDownloadMgr", "File delete failed");
					}
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					installIntent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName)),
							"application/vnd.android.package-archive");
					context.startActivity(installIntent);
				}
				gameInfo.gameState = GameDownloadInfo.State.DOWNLOADED;
				if (downloadListener != null) {
					downloadListener.onDownloadSuccess();
				} else {
					// Stat value is the file name with ".apk" removed, so "game.apk" reports
					// "game". It is sent only when no listener is set.
					StatUtil.eventBothWithValue(STAT_TAG.appstore_open_game_downloaded,fileName.replace(".apk", ""));
				}
			} else {
				gameInfo.gameState = GameDownloadInfo.State.DOWNLOADFAIL;
				if (downloadListener != null) {
					downloadListener.onDownloadStart();
				}
				// cancelDownload unregisters the receiver, removes the notification and reports to
				// the listener again, and then the partial temp file is deleted.
				cancelDownload();
				FileUtil.deleteFile(Constants.PATH_SD_DOWNLOAD_FILE + fileName + ".xxx");
			}
			try {
				// Runs on both outcomes, so the final success or failure state is shown only until
				// this cancel removes it.
				notificationManager.cancel(notificationId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
