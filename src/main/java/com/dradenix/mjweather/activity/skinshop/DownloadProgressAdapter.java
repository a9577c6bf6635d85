/*
 * Passes SkinUtil download progress callbacks into the download task. The start callback switches
 * the task to half-progress mode, records the total and publishes it. Later callbacks publish the
 * current count. Once cancellation is requested, each callback shuts down the HTTP connection
 * manager instead of publishing.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.data.skin.SkinUtil;

import org.apache.http.conn.ClientConnectionManager;

class DownloadProgressAdapter implements SkinUtil.DownloadProgressListener {
	final SkinBaseFragment.DownloadAsyncTask task;

	DownloadProgressAdapter(SkinBaseFragment.DownloadAsyncTask task){
		this.task = task;
	}

	@Override
	public void onProgressStarted(int max, ClientConnectionManager conMgr) {
		task.halfProgressMode = true;

		if (!task.cancelRequested) {
			task.maxProgress = max;
			// The pair {max, 0} carries a new maximum, while updates send {0, progress}.
			task.publishProgress(new Integer[]{max, 0});
		} else {
			if (conMgr != null) {
				conMgr.shutdown();
			}
		}
	}
	
	@Override
	public void onProgressChanged(int progress, ClientConnectionManager conMgr) {
		if (!task.cancelRequested) {
			task.publishProgress(new Integer[]{0, progress});
		} else {
			if (conMgr != null) {
				conMgr.shutdown();
			}
		}
	}
}
