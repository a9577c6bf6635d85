/*
 * Downloads one file over HTTP GET on its own thread and saves it under a directory. The file name
 * is the URL's last path segment plus the given suffix. After saving, the file's MD5 is computed,
 * and success is reported only when that hash appears inside the URL text. A non-200 response, a
 * hash mismatch or an exception reports failure. Listener callbacks run on this download thread.
 */
package com.dradenix.mjweather.util;

import android.text.TextUtils;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载相应的文件
 */
public class DownLoadFile extends Thread {
	private final String url;// 文件的url
	private final String directory;// 文件下载保存的文件夹
	private DownloadSucessInterface listener;
	private String fileMd5;
	private String suffix;
	private static final String TAG = DownLoadFile.class.getName();

	public DownLoadFile(String fileUrl, String dir, String type, DownloadSucessInterface downloadInterface) {
		url = fileUrl;
		directory = dir;
		suffix = type;
		listener = downloadInterface;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		HttpURLConnection conn = null;
		try {
			MojiLog.debug(TAG, "mUrl = " + url);
			// An empty URL skips everything, and the listener is not called.
			if (!TextUtils.isEmpty(url)) {
				// For example, a URL ending in abc123.zip with suffix .tmp gives abc123.zip.tmp.
				String fileName = new File(url).getName() + suffix;// 文件的名称
				File dirs = new File(directory);// 文件的存储路径
				if (!dirs.exists() && !dirs.mkdirs()) {
					MojiLog.warn(TAG, "File mkdirs failed");
				}
				// No separator is added between the two parts, so directory must end with one.
				file = new File(directory + fileName);
				URL mUrl = new URL(url);
				conn = (HttpURLConnection) mUrl.openConnection();
				// Only the connect phase is limited to 5000 ms, and reads have no timeout set
				// here.
				conn.setConnectTimeout(5000);// 设置超时
				conn.setRequestMethod("GET");// 设置请求方式
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					MojiLog.debug(TAG, "HttpURLConnection.HTTP_OK");
					is = conn.getInputStream();
					if (null != is) {
						if (!file.exists()) {
							if (!file.createNewFile()) {
								MojiLog.warn(TAG, "File create failed");
							}
						}
						fos = new FileOutputStream(file);
						byte[] arr = new byte[1024 / 2];
						int len = 0;
						// Copies in 512-byte chunks until read returns 0 or less.
						while ((len = is.read(arr)) > 0) {
							fos.write(arr, 0, len);
						}
						fos.flush();
						MojiLog.debug(TAG, "Save file Ok= " + file);
						fileMd5 = MD5Util.md5File(file);
						// The URL is expected to embed the file's MD5, so a file whose hash is not
						// found in it counts as failed, even though it stays on disk.
						if (fileMd5 != null && url.contains(fileMd5)) {
							listener.onDownloadSuccess();
							MojiLog.debug(TAG, "unZip file Ok= " + file);
						} else {
							listener.onDownloadFailure();
							MojiLog.debug(TAG, "delete file Ok= " + file);
						}
					}
				} else {
					listener.onDownloadFailure();
				}
			}
		} catch (Exception e) {
			listener.onDownloadFailure();
			MojiLog.errorWithException(TAG, "down  voice error", e);
		} finally {
			if (null != is)
				try {
					is.close();
				} catch (IOException e) {
					listener.onDownloadFailure();
					MojiLog.errorWithException(TAG, "down  voice close input error", e);
				}
			if (null != fos)
				try {
					fos.close();
				} catch (IOException e) {
					listener.onDownloadFailure();
					MojiLog.errorWithException(TAG, "down  voice close output error", e);
				}
			if (null != conn)
				conn.disconnect();
		}
	}
}
