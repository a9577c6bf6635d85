/*
 * Listens for the "CANCLE_DOWNLOAD_GAME" broadcast, which every game download registers for, and
 * cancels only the AsyncDownloadTask whose fileName matches the intent's "gameName" extra, as set
 * in onPreExecute.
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
class GameCancelReceiver extends BroadcastReceiver {

	final OpenGameDownloadMgr.AsyncDownloadTask downloadTask;

	GameCancelReceiver(OpenGameDownloadMgr.AsyncDownloadTask downloadTask) {
		super();
		this.downloadTask = downloadTask;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (downloadTask.fileName.equals(intent.getStringExtra("gameName"))) {
				downloadTask.cancelDownload();
			}
		}
	}
}
