/*
 * Downloads a file from the URL given at construction into dir/fileName on a background thread,
 * reporting percent progress as it reads, then unzips the saved file into the same dir. download
 * does the whole job and returns true only when both the transfer and FileUtil.unZipFile2 succeed.
 * Subclasses override download to add work once the result is known, which is why doInBackground
 * just delegates to it.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAndUnzipTask extends MojiAsyncTask<String, Integer, Boolean> {
	private File file;
	private String url;
	private String dir;

	public DownLoadAndUnzipTask(String url, String dir, String fileName) {
		this.url = url;
		this.dir = dir;
		// The archive is saved inside dir, so it is unpacked next to where it was written.
		this.file = new File(dir, fileName);
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		return download(urls);
	}

	protected Boolean download(String... urls) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream out = null;
		int total;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 2000 ms, which surfaces as an IOException and a
			// false result.
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			// getContentLength returns -1 when the server sends no length, and the total > 0 check
			// below then skips all progress updates.
			total = connection.getContentLength();
			out = new FileOutputStream(file);
			inputStream = connection.getInputStream();
			byte[] b = new byte[1024 * 4];
			int chunks = 0;
			int count;
			while ((count = inputStream.read(b)) != -1) {
				chunks++;
				out.write(b, 0, count);
				// progress estimated from full buffers read so far, capped at 100
				if (total > 0) {
					// Worked example: with total 10000, after 2 chunks the estimate is
					// 4096*2*100/10000 + 1 = 82. The long cast keeps b.length*chunks*100 from
					// overflowing int on large files.
					long estimate = ((long) b.length * chunks * 100) / total + 1;
					int i = (int) Math.min(100L, estimate);
					publishProgress(i);
				}
			}
			// This runs only after the last read, so every byte has been written to file before
			// unzipping starts.
			if (!FileUtil.unZipFile2(file.getAbsolutePath(), dir)) {
				return false;
			}
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
