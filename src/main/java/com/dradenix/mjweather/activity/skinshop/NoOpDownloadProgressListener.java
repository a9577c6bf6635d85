/*
 * Progress listener given to the paid download task whose two callbacks do nothing. Through it,
 * progress is never published and the connection manager is never shut down.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.data.skin.SkinUtil;

import org.apache.http.conn.ClientConnectionManager;

class NoOpDownloadProgressListener implements
		SkinUtil.DownloadProgressListener {

	final SkinDetailActivity.SkinPaidDownloadTask state;

	NoOpDownloadProgressListener(
			SkinDetailActivity.SkinPaidDownloadTask skinPaidDownloadTask) {
		this.state = skinPaidDownloadTask;
	}

	public void onProgressStarted(int totallLength,
			ClientConnectionManager connectionManager) {

	}

	public void onProgressChanged(int progress,
			ClientConnectionManager connectionManager) {

	}
}
