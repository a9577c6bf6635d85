/*
 * Passes skin download progress from the download code on to the detail screen's download task.
 * While the task's cancelled flag is false, the start callback publishes (0, total length) and
 * each change publishes (progress, 0). Once the flag is set, either callback shuts down the given
 * connection manager instead, which stops the transfer.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.data.skin.SkinUtil;

import org.apache.http.conn.ClientConnectionManager;

class DownloadTaskProgressListener implements
		SkinUtil.DownloadProgressListener {

	final SkinDetailActivity.SkinDownloadTask task;

	DownloadTaskProgressListener(
			SkinDetailActivity.SkinDownloadTask skinDownloadTask) {
		this.task = skinDownloadTask;
	}

	public void onProgressStarted(int totallLength,
			ClientConnectionManager connectionManager) {
		if (!task.cancelled) {
			task.publishProgress(0, totallLength);
		} else {
			// The manager may be null, in which case nothing is shut down and the callback simply
			// returns.
			if (connectionManager != null) {
				connectionManager.shutdown();
			}
		}
	}

	public void onProgressChanged(int progress,
			ClientConnectionManager connectionManager) {
		if (!task.cancelled) {
			task.publishProgress(progress, 0);
		} else {
			if (connectionManager != null) {
				connectionManager.shutdown();
			}
		}
	}
}
