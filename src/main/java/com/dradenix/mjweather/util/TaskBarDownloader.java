/*
 * Downloads APK files in the background with a progress notification, then launches the package
 * installer on the result. Callers go through promptDownloadApk, which shows a confirmation
 * dialog, or downloadFromUrl, which checks storage, existing files, in-progress downloads and
 * connectivity before starting a DownloadTask. The shared downloadingFiles list holds the names
 * being fetched: a name is added just before a task starts and removed when it finishes, is
 * cancelled or fails to unregister its receiver. While a name is listed, a repeat request gets a
 * toast instead of a second task. Each task writes to a ".xxx" temporary file that is renamed only
 * after a complete transfer.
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

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.receiver.MenuItemNotificationReceiver;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskBarDownloader {
	/**
	 * Holds final file names such as "app.apk", matched exactly by contains and remove.
	 */
	public static final ArrayList<String> downloadingFiles = new ArrayList<String>();

	public static int getNotificationLayout() {
	    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ?
	            R.layout.recommend_notification_9 : R.layout.recommend_notification;
	}
	
	public static void downloadApk(Context context, String url) {
		downloadApkNamed(context, url, "");
	}

	public static void downloadApkNamed(Context context, String url,
			String fileName) {
		downloadFromUrl(context, url, fileName, "");
	}
	
	public static void promptDownloadApk(Context context, String url,
			String fileName, String downloadVersion, int ratingKey) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, R.string.rc_nosdcardOrProtocted,
					Toast.LENGTH_LONG).show();
			return;
		}
		// fileName is the display name; the stored file is that name plus ".apk", and the bare
		// name is shown in the dialog message.
		String file = fileName + ".apk";
		if ((file != null) && hasDownloadedFile(context, file)) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://"
					+ Constants.PATH_SD_DOWNLOAD_FILE + file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} else if (downloadingFiles.contains(file)) {
			Toast.makeText(context, R.string.rc_downloading, Toast.LENGTH_SHORT)
					.show();
		} else if (!Util.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_exception,
					Toast.LENGTH_SHORT).show();
		} else {
			new CustomDialog.Builder(context)
			.setMessage(ResUtil.getString(R.string.download_sure_head) + fileName
					+ ResUtil.getString(R.string.download_sure))
					.setTitle(R.string.download_hint)
					.setPositiveButton(R.string.download,
							new SkinDownloadClickListener(context, file,
									downloadVersion, ratingKey, url))
					.setNegativeButton(R.string.cancel, new DismissDialogListener()).show();
		}
	}
	
	public static void downloadFromUrl(Context context, String url,
			String fileName, String downloadedVersion){
		// At most one of these fixed-name files is deleted per call, the first that exists,
		// because the checks form an else-if chain.
		File wallPaperApk = new File(Constants.PATH_SD_DOWNLOAD_FILE
                + "MojiWallPaper" + ".apk");
		File calendarApk = new File(Constants.PATH_SD_DOWNLOAD_FILE
                                    + "MojiCalendar" + ".apk");
		File airNutApk = new File(Constants.PATH_SD_DOWNLOAD_FILE
                + "MojiAirNut" + ".apk");
		if (wallPaperApk.exists()) {
			if(!wallPaperApk.delete()){
				MojiLog.d("TaskBarDownloader", "File delete failed");
			}
		} else if (calendarApk.exists()) {
			if(!calendarApk.delete()){
				MojiLog.d("TaskBarDownloader", "File delete failed");
			}
		} else if(airNutApk.exists()) {
			airNutApk.delete();
		}
		if(isDownloadDisabled(fileName)){
			return;
		}
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, R.string.rc_nosdcardOrProtocted,
					Toast.LENGTH_LONG).show();
			return;
		}
		// The last path segment of the URL names the file, so a URL ending in "/files/app.apk"
		// gives "app.apk". Anything not ending in ".apk" is handed to an external viewer instead
		// of being downloaded.
		String temp = url.substring(url.lastIndexOf("/") + 1);
		if (temp == null || temp.equals("") || !temp.endsWith(".apk")) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
			return;
		}
		String file = url.substring(url.lastIndexOf("/") + 1);
		// A file that is already downloaded goes straight to the installer, skipping the network.
		if ((file != null) && hasDownloadedFile(context, file)) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://"
					+ Constants.PATH_SD_DOWNLOAD_FILE + file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} else if (downloadingFiles.contains(file)) {
			Toast.makeText(context, R.string.rc_downloading, Toast.LENGTH_SHORT)
					.show();
		} else if (!Util.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_exception,
					Toast.LENGTH_SHORT).show();
		} else {
			// Marked as downloading before execute so that a repeat call finds it in the list. The
			// task is given the application context, so it does not hold the caller's context.
			downloadingFiles.add(file);
			DownloadTask dlTask = new DownloadTask(context.getApplicationContext(),
					file, fileName, downloadedVersion);	
			dlTask.execute( url);
		}
	}

	private static boolean isDownloadDisabled(String fileName){
		return false;
	}
	
	/**
	 * Matches file names case-insensitively against plain files in the download directory,
	 * creating that directory first if it is missing. Any exception, including one from a
	 * directory that can't be listed, yields false.
	 */
	public static boolean hasDownloadedFile(Context context, String fileName) {
		try {
			String temp = Constants.PATH_SD_DOWNLOAD_FILE;
			File file = new File(temp);
			if ((!file.exists()) && (!file.mkdirs())) {
				MojiLog.d("TaskBarDownloader", "File mkdirs failed");
			}
			for (File f : file.listFiles())
				if ((!f.isDirectory())
						&& (f.getName().equalsIgnoreCase(fileName))) {
					return true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * Runs one download. onPreExecute posts an ongoing notification, and doInBackground streams
	 * the URL to a temp file while publishing percent progress. A ProgressThread copies that
	 * percent into the notification every 500 ms. onPostExecute then shows the result, installs
	 * the file on success and clears the shared state.
	 */
	static final class DownloadTask extends MojiAsyncTask<String, Integer, Boolean> {
		/**
		 * A shared counter gives each task a distinct id. The id serves both as the notification
		 * id and as the PendingIntent request code, so one task's intents are not replaced by
		 * another's under FLAG_UPDATE_CURRENT.
		 */
		private static int nextNotificationId = 1000;
		final String fileName;
		private final String packageName;
		private final String version;
		private final Context context;
		private final int notificationId;
		private final AtomicInteger progress = new AtomicInteger(0);
		private Notification notification;
		private NotificationManager notificationManager;
		private ProgressThread progressThread;
		private BroadcastReceiver cancelReceiver;
		/**
		 * Guards against unregistering twice, since both cancelDownload and onPostExecute call
		 * unregisterCancelReceiver.
		 */
		private boolean receiverUnregistered = false;
		

		DownloadTask(Context context, String fileName, String packageName, String downloadVersion) {
			this.version = downloadVersion;
			this.context = context;
			this.fileName = fileName;
			this.packageName = packageName;
			this.notificationId = nextNotificationId++;
			this.progressThread = new ProgressThread();
			// Registered at construction, so a cancel broadcast can reach the task even before it
			// executes.
			registerCancelReceiver();
		}

		private void registerCancelReceiver() {
			this.cancelReceiver = new DownloadCompleteReceiver(this);
			context.registerReceiver(this.cancelReceiver,
					new IntentFilter("notification_btn_cancle"));
			receiverUnregistered = false;
		}
		
		/**
		 * Expects onPreExecute to have run, since it uses the notificationManager set there. It
		 * stops the task, the progress thread and the notification, and frees the file name for a
		 * new attempt.
		 */
		final void cancelDownload() {
			unregisterCancelReceiver();
			cancel(true);
			if (progressThread != null && progressThread.isAlive()) {
				progressThread.interrupt();
				progressThread = null;
			}
			notificationManager.cancel(notificationId);
			TaskBarDownloader.downloadingFiles.remove(fileName);
			
		}
		
		private void unregisterCancelReceiver() {
			if (cancelReceiver != null && !receiverUnregistered) {
				try {
					context.unregisterReceiver(cancelReceiver);
					receiverUnregistered = true;
				} catch (Exception e) {
					// If unregistering fails, the name is still released so that the file can be
					// requested again.
					TaskBarDownloader.downloadingFiles.remove(fileName);
				}
			}
		}
		

		@Override
		protected void onPreExecute() {
			notificationManager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis();
			notification = new Notification(
					android.R.drawable.stat_sys_download,
					context.getString(R.string.rc_downloading), when);
			notification.icon = android.R.drawable.stat_sys_download;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentView = new RemoteViews(context.getPackageName(), getNotificationLayout());
			// The airnut package gets its own title, while other downloads show a prefix plus the
			// file name.
			if(Util.isNotEmpty(packageName) && packageName.equals("com.dradenix.airnut")) {
				notification.contentView.setTextViewText(R.id.rc_title,ResUtil.getString(R.string.airnut));
			}else {
				notification.contentView.setTextViewText(R.id.rc_title, ResUtil.getString(R.string.skin_downloading_for_new_detail)
						+ fileName);
			}			
			// The cancel button broadcasts to MenuItemNotificationReceiver with the file name as
			// an extra. The request code is the notification id, so each download's button keeps
			// its own extra.
			Intent intent_notification_cancel = new Intent(context,
					MenuItemNotificationReceiver.class);
			intent_notification_cancel
					.setAction("notification_action_menu_name");
			intent_notification_cancel.putExtra("fileName", fileName);
			PendingIntent pIntent = PendingIntent.getBroadcast(context,
					notificationId, intent_notification_cancel,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView
					.setOnClickPendingIntent(R.id.btn_cancle, pIntent);// notification
																		// cancel
																		// button

			Intent intent = new Intent();
			intent.setComponent(null);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification.contentIntent = PendingIntent.getActivity(context,
					notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationManager.notify(notificationId, notification);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				// Only HTTP 200 leads to a download; any other status falls through to false.
				int statusCode = urlConnection.getResponseCode();
				if (statusCode == 200) {
					long lenghtOfFile = urlConnection.getContentLength();

					// Bytes go to a ".xxx" temp file so that an incomplete download never carries
					// the final name; onPostExecute renames it.
					String fileLoadName = fileName + ".xxx";
					File file = new File(Constants.PATH_SD_DOWNLOAD_FILE
							+ fileLoadName);
					if ((!file.exists()) && (!file.createNewFile())) {
						MojiLog.d("TaskBarDownloader", "File create failed");
					}

					byte[] buffer = new byte[4096];
					int len = 0;
					FileOutputStream outputStream = new FileOutputStream(file);
					InputStream inputStream = urlConnection.getInputStream();
					long total = 0;
					// Started once per task, just before reading, because a Thread object can't be
					// started twice.
					progressThread.start();
					while ((len = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, len);
						total += len;
						if (lenghtOfFile > 0)
							publishProgress((int) (total * 100 / lenghtOfFile));
					}
					outputStream.close();
					inputStream.close();

					// With an unknown length, any data counts as success. A known length must
					// match exactly, so a short read returns false.
					if (lenghtOfFile < 0 ? total > 0 : total == lenghtOfFile)
						return true;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null)
					urlConnection.disconnect();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Stops the receiver and the progress thread before the final state is written, so the
			// thread stops posting progress.
			unregisterCancelReceiver();
			if (progressThread.isAlive()) {
				progressThread.interrupt();
			}
			notification.contentView.setViewVisibility(R.id.rc_progress_bar,
					View.GONE);
			notification.contentView.setTextViewText(R.id.rc_progress_text,
					progress.get() + "%");
			notification.contentView.setViewVisibility(R.id.rc_paused_text,
					View.VISIBLE);
			if (result) {
				notification.tickerText = context
						.getString(R.string.rc_download_success);
				notification.contentView.setTextViewText(
						R.id.rc_paused_text,
						context.getString(R.string.rc_download_success));
			} else {
				notification.tickerText = context
						.getString(R.string.rc_download_fail);
				notification.contentView.setTextViewText(
						R.id.rc_paused_text,
						context.getString(R.string.rc_download_fail));
			}
			// Replacing the flags drops FLAG_ONGOING_EVENT, which lets the user dismiss the
			// notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationId, notification);

			// install the download file
			if (result) {
				File file = new File(Constants.PATH_SD_DOWNLOAD_FILE + fileName
						+ ".xxx");
				if (file != null && fileName != null) {
					// The airnut package is renamed to a fixed "MojiAirNut.apk" and its version is
					// saved through Gl, while other files keep their own name. Either way, the
					// installer is launched on a file URI.
					if(Util.isNotEmpty(packageName) && packageName.equals("com.dradenix.airnut")) {
						Gl.saveAirNutVersion(this.version);
						if(!file.renameTo(new File(Constants.PATH_SD_DOWNLOAD_FILE,
								"MojiAirNut.apk"))){
							MojiLog.d("TaskBarDownloader", "File renameto failed");
						}
						if(!file.delete()){
							MojiLog.d("TaskBarDownloader", "File delete failed");
						}
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setDataAndType(Uri
								.parse("file://"
										+ Constants.PATH_SD_DOWNLOAD_FILE
										+ "MojiAirNut.apk"),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}else {
						if(!file.renameTo(new File(Constants.PATH_SD_DOWNLOAD_FILE,
								fileName))){
							MojiLog.d("TaskBarDownloader", "File renameto failed");
						}
						if(!file.delete()){
							MojiLog.d("TaskBarDownloader", "File delete failed");
						}
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setDataAndType(Uri
								.parse("file://"
										+ Constants.PATH_SD_DOWNLOAD_FILE
										+ fileName),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}
				}
			}
			
			// Runs for both success and failure: it removes the notification and frees the file
			// name.
			notificationManager.cancel(notificationId);
			downloadingFiles.remove(fileName);
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Stores the latest percent in the atomic that ProgressThread polls.
			progress.set(values[0]);
		}

		/**
		 * Polls the shared percent every 500 ms and pushes it to the notification. The loop ends
		 * when the thread is interrupted, by onPostExecute or cancelDownload, or if the percent
		 * ever goes above 100.
		 */
		final class ProgressThread extends Thread {
			@Override
			public void run() {
				int i = DownloadTask.this.progress.get();
				while (i <= 100) {
					notification.contentView.setProgressBar(
							R.id.rc_progress_bar, 100, i, false);
					notification.contentView.setTextViewText(
							R.id.rc_progress_text, i + "%");
					notificationManager.notify(notificationId, notification);
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
					i = DownloadTask.this.progress.get();
				}
			}
		}
	}
}
