/*
 * Listens for the notification's cancel broadcast and cancels its own download task, but only when
 * the intent's "appId" extra equals that task's appId, so other downloads are left alone.
 */
package com.dradenix.mjweather.util.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver for the notification button.
 * 
 *
 */
class CancelReceiver extends BroadcastReceiver {

	final Downloader.DownloadTask downloadTask;

	CancelReceiver(Downloader.DownloadTask downloadTask) {
		super();
		this.downloadTask = downloadTask;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (downloadTask.appId.equals(intent.getStringExtra("appId"))) {
				downloadTask.cancelDownload();
			}
		}
	}
}
