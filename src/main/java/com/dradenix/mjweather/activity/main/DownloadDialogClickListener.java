/*
 * Dialog button listener that starts a download of the given link under fileName through
 * TaskBarDownloader.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;

import com.dradenix.mjweather.util.TaskBarDownloader;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
	final WeatherSettingActivity activity;
	final String fileName;
	final String downloadUrl;
	DownloadDialogClickListener(WeatherSettingActivity activity,
			String downloadLink, String fileName) {
		this.activity = activity;
		this.downloadUrl = downloadLink;
		this.fileName = fileName;
	}

	/**
	 * The button id is ignored, so every button this listener is attached to starts the download.
	 */
	public void onClick(DialogInterface dialog, int id) {
		TaskBarDownloader.downloadApkNamed(activity, downloadUrl, fileName);
	}
}
