/*
 * Downloads a zip archive over HTTP on its own thread and saves it under savePath. It extracts the
 * archive into savePath only when the MD5 of the saved file appears in the URL, and then hands
 * that MD5 to the listener. run() does the download and check, then calls unzip(), which reads the
 * fileMd5 field that run() set just before. Any exception during download or extraction is logged
 * and followed by FileUtil.clearFolder on savePath.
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
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownLoadFileAndUnZip extends Thread {
	private static final String TAG = DownLoadFileAndUnZip.class.getName();
	private final String url;
	private final String savePath;
	/**
	 * Set in run() after the download and read by unzip() when it reports success; it stays null
	 * if the download never completes.
	 */
	private String fileMd5;
	private DownloadSucessInterface listener;

	public DownLoadFileAndUnZip(String url, String savePath,DownloadSucessInterface listener) {
		this.url = url;
		this.savePath = savePath;
		this.listener = listener;
	}

	@Override
	public void run() {
		URL url;
		HttpURLConnection conn = null;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			MojiLog.debug(TAG, "mUrl = " + this.url);
			if (TextUtils.isEmpty(this.url)) {
				return;
			}
			// The last path segment of the URL, cut before the first ".zip", names the saved file,
			// so "voice_a1b2.zip" is stored as "voice_a1b2"; a URL without ".zip" makes indexOf
			// return -1, substring throws, and the catch block clears savePath.
			String name = new File(this.url).getName();
			name = name.substring(0, name.indexOf(".zip"));
			File path = new File(savePath);
			if (!path.exists()) {
				if (!path.mkdirs()) {
					MojiLog.warn(TAG, "File mkdirs failed");
				}
			}
			// The two strings are joined directly, so savePath must end with a separator for the
			// file to land inside the folder.
			File file = new File(savePath + name);

			url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			// Only connecting is limited to five seconds; reads keep the default timeout.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Any other status ends the thread without writing a file or calling the listener.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				MojiLog.debug(TAG, "HttpURLConnection.HTTP_OK");
				input = conn.getInputStream();
				if (input != null) {
					if (!file.exists()) {
						if (!file.createNewFile()) {
							MojiLog.warn(TAG, "File create failed");
						}
					}
					output = new FileOutputStream(file);
					byte[] buffer = new byte[512];
					int len = 0;
					while ((len = input.read(buffer)) > 0) {
						output.write(buffer, 0, len);
					}
					output.flush();
					MojiLog.debug(TAG, "Save file Ok= " + file);
					//将下载到的文件（zip格式）进行MD5验证
					fileMd5 = MD5Util.md5File(file);
					//fileMd5相同才进行unzip
                    if ((fileMd5 != null) && (this.url.contains(fileMd5))) {
						unzip(savePath + name);
						MojiLog.debug(TAG, "unZip file Ok= " + file);
					}else{
						MojiLog.debug(TAG, "delete file Ok= " + file);
					}
				}
			}

		} catch (Exception e) {
			FileUtil.clearFolder(savePath);
			MojiLog.errorWithException(TAG, "down  voice error", e);
		} finally {

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					FileUtil.clearFolder(savePath);
					MojiLog.errorWithException(TAG, "down  voice close input error", e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					FileUtil.clearFolder(savePath);
					MojiLog.errorWithException(TAG, "down  voice close output error", e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The listener fires only after every entry has been written without an exception. One entry
	 * stream and one output stream are reused, each closed before it is reassigned, and the last
	 * pair is closed in finally.
	 */
	public boolean unzip(String dir) {
		boolean result =true;
		FileOutputStream outputZip = null;
		ZipFile zipFile = null;
		InputStream inputZipEntry = null;
		try {
			File file = new File(dir);
			zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			ZipEntry zipEntry = null;
			while (entries.hasMoreElements()) {
				zipEntry = entries.nextElement();
				if (inputZipEntry != null) {
					inputZipEntry.close();
				}
				inputZipEntry = zipFile.getInputStream(zipEntry);
				// Entry names are appended to savePath as read, so a name such as "a/b.mp3"
				// produces a subfolder under it.
				String fileEntryName = savePath + zipEntry.getName();
				// Entry names come decoded by ZipFile (UTF-8), so they are used as read.
				String unzipName = fileEntryName;
				File unzipFile = new File(unzipName);
				// One entry resolving outside savePath aborts the whole extraction: the catch
				// block clears the folder and false is returned.
				if (!isInsideSavePath(unzipFile)) {
					throw new IOException("Zip entry outside target folder: " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					if (!unzipFile.exists() && !unzipFile.mkdirs()) {
						MojiLog.warn(TAG, "File mkdirs failed");
					}
					continue;
				}
				// Missing parent folders are created here because a file entry may come before, or
				// without, its directory entry.
				if (!unzipFile.exists()) {
					if (!unzipFile.getParentFile().exists()) {
						if (!unzipFile.getParentFile().mkdirs()) {
							MojiLog.warn(TAG, "File mkdirs failed");
						}
					}
					if (!unzipFile.createNewFile()) {
						MojiLog.warn(TAG, "File create failed");
					}
				}
				if (outputZip != null) {
					outputZip.close();
				}
				outputZip = new FileOutputStream(unzipFile);
				byte[] buf = new byte[8 * 1024];
				int actualReadCount;
                while ((actualReadCount = inputZipEntry.read(buf)) > 0) {
					outputZip.write(buf,0,actualReadCount);
				}
			}
			 //解压成功后直接执行回调
			listener.onUnzipSucess(fileMd5);
		} catch (Exception e) {
			result = false;
			FileUtil.clearFolder(savePath);
			MojiLog.errorWithException(TAG, "zipFile Exception ", e);
		} finally {
			if (outputZip != null) {
				try {
					outputZip.flush();
					outputZip.close();
				} catch (IOException e) {
					FileUtil.clearFolder(savePath);
					MojiLog.errorWithException(TAG, "zipFile IOException ", e);
				}
			}
			if (inputZipEntry != null) {
				try {
					inputZipEntry.close();
				} catch (IOException e) {
					FileUtil.clearFolder(savePath);
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					FileUtil.clearFolder(savePath);
				}
			}
		}
		return result;
	}

	/**
	 * Canonical paths resolve ".." segments and symlinks before comparing. The added trailing
	 * separator keeps a sibling such as "/data/voice2" from matching a base of "/data/voice".
	 */
	private boolean isInsideSavePath(File target) throws IOException {
		String basePath = new File(savePath).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

}
