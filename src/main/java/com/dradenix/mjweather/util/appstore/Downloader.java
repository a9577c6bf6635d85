/*
 * Downloads an .apk from a URL to the SD download directory and shows its progress in a custom
 * notification, or opens a non-.apk URL in a viewer activity. A singleton holds the latest Context
 * and hands out notification ids; each download runs as a DownloadTask. The task builds the
 * notification in onPreExecute, streams to a temporary ".xxx" file in the background, and on
 * finish renames it and opens the installer. A separate thread redraws the progress bar from a
 * shared AtomicInteger. AppUtil maps and broadcasts mark each app as downloading, finished or
 * failed.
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
import com.dradenix.mjweather.activity.appstore.AppStoreDetailActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.receiver.AppStoreNotificationReceiver;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * App Store应用下载，在通知栏显示下载进度
 */
public class Downloader {

	/**
	 * First notification id; each new DownloadTask takes the current value and increments it, so
	 * tasks created through the singleton get distinct ids.
	 */
	private int nextNotificationId = 9101;
	private ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

	private static Downloader instance;
	private static final String TAG = Downloader.class.getSimpleName();

	/**
	 * Static and overwritten on every getInstance call, so every task, including ones already
	 * running, uses the most recently passed Context.
	 */
	private static Context context;

	public static synchronized Downloader getInstance(Context ctx) {
		if (instance == null) {
			instance = new Downloader();
		}

		context = ctx;
		return instance;
	}

	/**
	 * 开始下载
	 * 
	 * @param flag
	 * @param position
	 * @param count
	 * @param url
	 * @param market  文件名前缀
	 * @param id  appid
	 * @param title 下载的app名称
	 * @param sourceId
	 * @param categoryId
	 * @param sourceTag
	 * @param type
	 */
	@SuppressLint("NewApi")
	public void startDownload(boolean flag, int position, int count, String url, String market, String id,
			String title, int sourceId, int categoryId, String sourceTag, int type) {

		// 检查SDCard状态
		String state = Environment.getExternalStorageState();
		// Without mounted external storage there is nowhere to write the file, so nothing is
		// started.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_LONG).show();
			return;
		}

		if (null != url && !url.equals("") && url != null && url.endsWith(".apk")) {
			// For example market "mk" and id "123" give "mk123.apk"; this final name is also used
			// with a ".xxx" suffix for the partial file.
			String fileName = market + id + ".apk";
			// Only with a network connection is the download reported and a task created; the
			// constructor registers the cancel receiver before execute runs onPreExecute.
			if (!Util.isNetworkConnected(context)) {
				Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			} else {
				// 下载统计
				AsyncStasticUtil.reportDownloadEvent(categoryId, id, sourceId, sourceTag, type);
				// 提交下载
				new DownloadTask(id, title, fileName, flag, position, count, categoryId, sourceTag, sourceId, market, type).execute(new String[] { url });
			}
		} else {
			// 打开浏览器
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required because the stored Context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}
	}

	/**
	 * One download: the constructor registers a cancel receiver, onPreExecute posts the
	 * notification and marks the app as downloading, downloadFile runs off the UI thread, and
	 * onDownloadResult or cancelDownload ends it and clears that state.
	 */
	class DownloadTask extends MojiAsyncTask {
		/**
		 * app的名称
		 */
		private final String appName;
		private final String fileName;
		private final int listPosition;
		private final int listSize;
		private final int categoryId;
		private final int sourceId;
		private final int statsType;
		private final int notificationId;
		private final String sourceName;
		
		/**
		 * 文件的前缀
		 */
		private final String filePrefix;
		private final boolean flag;
		/**
		 * 下载的进度
		 */
		private final AtomicInteger progress = new AtomicInteger(0);
		/**
		 * 下载进度的进度条
		 */
		private final class ProgressThread extends Thread {
			/**
			 * Redraws the notification every 500 ms from the shared progress value; it stops only
			 * when interrupted or when progress goes above 100.
			 */
			@Override
			public void run() {
				int percent = progress.get();
				while (percent <= 100) {
					/**
					 *  参数1代表 在通知栏上   progressbar的id
					 *  参数2指最大进度   参数3 当前进度  参数4是否不确定进度
					 */
					notification.contentView.setProgressBar(R.id.rc_progress_bar, 100, percent, false);
					/**
					 * id   文本 
					 */
					notification.contentView.setTextViewText(R.id.rc_progress_text, percent + "%");
					// Request update.
					notificationManager.notify(notificationId, notification);
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt before onDownloadResult set finished means the download was
						// cut off, so the app's downloading state is cleared and failure reported
						// here; after a normal finish this is skipped.
						if (!finished) {
							AppUtil.packageVersionCodes.remove(appId);
	                        sendFailureBroadcast(context, appId);
	                        unregisterCancelReceiver();
						}
						break;
					}
					percent = progress.get();
				}
			}
		}

		private ProgressThread progressThread;
		/**
		 * Volatile because it is written on the UI thread in onDownloadResult and read by the
		 * progress thread.
		 */
		private volatile boolean finished = false;
		private NotificationManager notificationManager;
		private Notification notification;
		/**
		 * app id
		 */
		final String appId;

		
		
		
		public DownloadTask(String id, String title, String fileName, boolean flag, int position, int count,
				int categoryId, String sourceTag, int sourcei, String market, int type) {
			this.flag = flag;
			this.appId = id;
			this.appName = title;
			this.fileName = fileName;
			this.listPosition = position;
			this.listSize = count;
			this.categoryId = categoryId;
			this.sourceId = sourcei;
			this.sourceName = sourceTag;
			this.filePrefix = market;
			this.statsType = type;
			// Taken at construction, so the notification and both PendingIntents of this task
			// share one id.
			this.notificationId = nextNotificationId++;
			this.progressThread = new ProgressThread();
			registerCancelReceiver();
		}

		private BroadcastReceiver cancelReceiver;
		private boolean receiverUnregistered = false;

		/**
		 * params is the single-element URL array passed to execute.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return downloadFile((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onDownloadResult((Boolean)result);
		}
		@Override
		protected void onProgressUpdate(Object[] values) {
			updateProgress((Integer[])values);
		}
		
		/**
		 * 注册广播
		 */
		private void registerCancelReceiver() {
			// The receiver is given this task; cancelDownload is package-private so it can be
			// called from outside the class.
			cancelReceiver = new CancelReceiver(this);
			// 注册广播  取消下载
			context.registerReceiver(cancelReceiver, new IntentFilter("notification_btn_cancle"));
			receiverUnregistered = false;
		}

		// package-private
		final void cancelDownload() {
			unregisterCancelReceiver();
			// Order matters: the receiver is removed first so a second cancel broadcast cannot
			// reach this task again, then the worker and progress thread are stopped before the
			// notification and state are cleared.
			cancel(true);
			// 关闭子线程
			if (progressThread != null && progressThread.isAlive()) {
				progressThread.interrupt();
				progressThread = null;
			}
			// Relies on onPreExecute having set notificationManager.
			notificationManager.cancel(notificationId);
			// 移除队列
			AppUtil.packageVersionCodes.remove(appId);
			AppUtil.packageLabels.remove(filePrefix);
			
			
			
			// 通知下载失败
			sendFailureBroadcast(context, appId);
		}
		
		/**
		 * 通知布局
		 * @return
		 */
		private int getLayoutId() {
			return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ?
					 R.layout.recommend_notification_9 : R.layout.recommend_notification;
		}
		
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before downloadFile; it creates the notification and manager
			// that all later steps use.
			notificationManager = (NotificationManager)context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 图标
			int icon = android.R.drawable.stat_sys_download;
			// 收到通知的时间
			long when = System.currentTimeMillis();
			// 状态栏的提示文字
			CharSequence notificationText = context.getString(R.string.rc_downloading);
			notification = new Notification(icon, notificationText, when);
			notification.icon = android.R.drawable.stat_sys_download;
			// 常驻通知栏
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			
			// 显示自定义的view
			notification.contentView = new RemoteViews(context.getPackageName(), getLayoutId());
			// 显示标题
			notification.contentView.setTextViewText(R.id.rc_title, appName);
			// 点击取消  会被下载receiver 捕获到
			Intent intent = new Intent(context, AppStoreNotificationReceiver.class);
			intent.setAction("notification_action_name");
			intent.putExtra("appId", appId);
			// Using notificationId as request code keeps each task's PendingIntent separate, so
			// FLAG_UPDATE_CURRENT does not overwrite another download's appId extra.
			PendingIntent pending = PendingIntent
					.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 广播可点击
			notification.contentView.setOnClickPendingIntent(R.id.btn_cancle, pending);
			// 通知点击 跳转到详情页
			Intent appDetailIntent = new Intent(context, AppStoreDetailActivity.class);
			appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			appDetailIntent.putExtra("appid", appId);
			appDetailIntent.putExtra("appName", appName);
			PendingIntent detailIntent = PendingIntent
					.getActivity(context, notificationId, appDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = detailIntent;
			// 创建通知栏
			notificationManager.notify(notificationId, notification);
			// 标记正在下载
			AppUtil.packageVersionCodes.put(appId, 4);
			AppUtil.packageLabels.put(filePrefix, appId);
			// 下发广播  通知应用市场正在下载此应用
			Intent permission = new Intent(
					"com.dradenix.mjweather.appstore.package_downloading");
			permission.setData(Uri.parse("package:"));
			permission.putExtra("appid", appId);
			context.sendBroadcast(permission);
		}
		
		/**
		 * 下载文件  异步执行
		 * @param mURL
		 * @return
		 */
		protected Boolean downloadFile(String... mURL) {
			HttpURLConnection connection = null;
			InputStream ins = null;
			FileOutputStream fos = null;
			try {
				// Returns true only on a 200 response that is fully read; a non-200 code, a short
				// read or an exception gives false.
				connection = (HttpURLConnection)new URL(mURL[0]).openConnection();
				// 连接时间30s
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				// 失败
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				// 获取文件长度
				int fileLength = connection.getContentLength();
				// mkdirs and createNewFile failures are only logged; a real write problem then
				// surfaces as an exception from FileOutputStream.
				File sdDir = new File(Constants.PATH_SD_DOWNLOAD_FILE);
				if (!sdDir.exists()) {
					if (!sdDir.mkdirs()) {
						MojiLog.d(TAG, "File mkdirs failed");
					}
				}
				// 存放路径
				File downloadFile = new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName
						+ ".xxx");
				if (!downloadFile.exists()) {
					if (!downloadFile.createNewFile()) {
						MojiLog.d(TAG, "File create failed");
					}
				}
				/**
				 * 4kb的数据
				 */
				byte data[] = new byte[1024 << 2];
				double total = 0;
				fos = new FileOutputStream(downloadFile);
				ins = connection.getInputStream();
				int count;
				// Started only once the streams are open, so an early failure never starts it and
				// onDownloadResult finds it not alive.
				progressThread.start();
				while((count=ins.read(data)) > 0) {
					fos.write(data, 0, count);
					total += count;
					if (fileLength > 0) {
						// With fileLength 8192 and total 2048 this publishes 25; with an unknown
						// length nothing is published and the bar stays at 0.
						publishProgress(new Integer[] { (int) (total * 100 / fileLength) }); // 设置进度
					}
				}
				
				// getContentLength gives -1 when the server sends no length, so any complete
				// stream then counts as success.
				if (fileLength < 0 || total == fileLength) {
					return true;
				}
			} catch (Exception e) {
				// Clears state and the notification here; onDownloadResult(false) still runs
				// afterwards and repeats the failure broadcast.
				AppUtil.packageVersionCodes.remove(appId);
				AppUtil.packageLabels.remove(filePrefix);
				notificationManager.cancel(notificationId);
                sendFailureBroadcast(context, appId);
                unregisterCancelReceiver();
                MojiLog.d(TAG, "", e);  //显示在logcat
			} finally {
				// Stream close errors are only logged and do not change the result.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						MojiLog.a(TAG, e);
					}
				}
				if (ins != null) {
					try {
						ins.close();
					} catch (Exception e) {
						MojiLog.a(TAG, e);
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return false;
		}

		/**
		 * 
		 * @param flag1  下载是否成功
		 */
		protected void onDownloadResult(Boolean flag1) {
			// Setting finished before the interrupt makes the progress thread exit without sending
			// its own failure broadcast.
			unregisterCancelReceiver();
			finished = true;
			if (progressThread.isAlive()) {
				progressThread.interrupt(); // 发中断
			}
			// 移除动态view
			notification.contentView.setViewVisibility(R.id.rc_progress_bar,
					View.GONE);
			// Shows the last published percent, frozen once the bar is hidden.
			notification.contentView.setTextViewText(R.id.rc_progress_text,
					(progress.get()) + "%");
			notification.contentView.setViewVisibility(R.id.rc_paused_text,
					View.VISIBLE);
			if (flag1) {
				notification.tickerText = context
						.getString(R.string.rc_download_success);
				notification.contentView.setTextViewText(R.id.rc_paused_text,
						context.getString(R.string.rc_download_success));

			} else {
				notification.tickerText = context
						.getString(R.string.rc_download_fail);
				notification.contentView.setTextViewText(R.id.rc_paused_text,
						context.getString(R.string.rc_download_fail));
			}
			// Replacing the flags drops FLAG_ONGOING_EVENT so the result notification can be
			// dismissed.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationId, notification);
			if (flag1) {
				AppUtil.packageVersionCodes.remove(appId);
				// 生成下载目录
				File downloadPath = new File(Constants.PATH_SD_DOWNLOAD_FILE);
				// 原有文件
				File sourceFile = new File(downloadPath, fileName + ".xxx");
				File destFile;
				if (sourceFile != null && fileName != null) {
					destFile = new File(downloadPath, fileName);
					// Moves the completed ".xxx" file to its final .apk name, which the install
					// intent below opens.
					if (!sourceFile.renameTo(destFile)) {
						MojiLog.d(TAG, "File rename failed");
					}
					if (!sourceFile.delete()) {
						MojiLog.d(TAG, "File delete failed");
					}
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					install.setDataAndType(Uri.fromFile(new File(
							Constants.PATH_SD_DOWNLOAD_FILE, fileName)),
							"application/vnd.android.package-archive");
					context.startActivity(install);
				}
				// Tells listeners the appId finished, then reports the completion statistic.
				Intent permission = new Intent(
						"com.dradenix.mjweather.appstore.package_download_finish");
				permission.setData(Uri.parse("package:"));
				permission.putExtra("appid", appId);
				context.sendBroadcast(permission);
				
				// 下载完成统计
				AsyncStasticUtil.reportAppEvent(categoryId, appId, sourceId, sourceName, statsType);

			} else {
				// Failure path: clears both markers and broadcasts failure so listeners drop the
				// downloading state.
				AppUtil.packageVersionCodes.remove(appId);
				AppUtil.packageLabels.remove(filePrefix);
                sendFailureBroadcast(context, appId);
			}
			notificationManager.cancel(notificationId);
		}

		/**
		 * Called on the UI thread via publishProgress; the AtomicInteger hands the value to the
		 * progress thread.
		 */
		protected void updateProgress(Integer... progress) {
			this.progress.set(progress[0]);
		}

		/**
		 * Several paths (cancel, exception, result, progress thread) call this; the flag ensures
		 * unregisterReceiver runs at most once successfully, and if it throws the download is
		 * treated as failed.
		 */
		private void unregisterCancelReceiver() {
			if (cancelReceiver != null && !receiverUnregistered) {
				try {
					context.unregisterReceiver(cancelReceiver);
					receiverUnregistered = true;
				} catch (Exception e) {
					MojiLog.d(TAG, "", e);
					AppUtil.packageLabels.remove(filePrefix);
					AppUtil.packageVersionCodes.remove(appId);
                    sendFailureBroadcast(context, appId);
				}
			}
		}

        /**
         * Each failure path sends this broadcast with the appId and a "package:" data Uri.
         */
        private void sendFailureBroadcast(Context context, String appId) {
            Intent fail = new Intent("com.dradenix.mjweather.appstore.package_download_failure");
            fail.setData(Uri.parse("package:"));
            fail.putExtra("appid", appId);
            context.sendBroadcast(fail);
        }
	}
}
