/*
 * Receives cancel broadcasts for one DownloadTask and cancels it when the broadcast's appId extra
 * matches the task's.
 */
package com.dradenix.mjweather.activity.bindapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
	final AsyncDownloader.DownloadTask task;

	DownloadReceiver(AsyncDownloader.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			final String aId = intent.getStringExtra("appId");
            // Broadcasts without an appId or for another app are ignored, so each task cancels
            // only its own download.
            if (aId == null || !task.appId.equals(aId)) {
                return;
            }
			task.cancelDownload();
		}
	}
}
