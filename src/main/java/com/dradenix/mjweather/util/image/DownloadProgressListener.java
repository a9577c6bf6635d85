/*
 * Receives download progress from BitmapDiskCache.downloadToFile, with sizes in whole kilobytes.
 */
package com.dradenix.mjweather.util.image;

import org.apache.http.conn.ClientConnectionManager;

public interface DownloadProgressListener{
	void onProgressStarted(int totalSize);
	void onProgress(int downloadedSize, ClientConnectionManager clientConnectionManager);
}
