/*
 * Loads remote images as Bitmaps through a disk cache keyed by the MD5 of the requested string.
 * With external storage mounted, loadBitmap decodes the cached file; on a miss it downloads with
 * downloadToFile and decodes again. Without mounted storage it fetches straight into memory with
 * downloadBitmap and caches nothing. Both download paths drop a FriendLiveviewFragment class-name
 * prefix first, but the cache key is built from the unstripped string. Decoding is downsampled
 * and, when both expected sizes are positive, scaled to fit them.
 */
package com.dradenix.mjweather.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.dradenix.mjweather.activity.liveview.waterfall.FriendLiveviewFragment;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.AndroidHttpClient;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class BitmapDiskCache {
	private final static String logTag = BitmapDiskCache.class.getSimpleName();
	/**
	 * Created lazily by the synchronized getInstance(), so one instance serves all callers.
	 */
	private static BitmapDiskCache instance = null;
	private CopyOnWriteArraySet<String> downloadingUrls = new CopyOnWriteArraySet<String>();

	public static synchronized BitmapDiskCache getInstance() {
		if (instance == null) {
			instance = new BitmapDiskCache();
		}

		return instance;
	}

	public Bitmap loadBitmap(String uri) {
		return loadBitmap(uri, 0, 0, null);
	}

	public Bitmap loadBitmap(String uri, int expectWidth, int expectHeight) {
		return loadBitmap(uri, expectWidth, expectHeight, null);
	}

	/**
	 * loadBitmap<br/>
	 * 如果缓存中有，则直接返回；如果没有，则从网络上拉取并缓存
	 * */
	public Bitmap loadBitmap(String uri, int expectWidth, int expectHeight, DownloadProgressListener listener) {
		Bitmap bitmap = null;
		// Input that Util.isEmpty accepts returns null without touching disk or network.
		if (Util.isEmpty(uri)){
			return bitmap;
		}
		try {
			// The key uses the unstripped string, so the class-name-prefixed form and the bare URL
			// cache to different files even though both download the same address.
			String fileKey = md5Key(uri);
			String filePath = SkinUtil.sUgcImgCacheDir + fileKey;
			// 读取本地文件，如果有，则直接生成Bitmap返回，否则，从网络下载图片
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				bitmap = decodeSampledBitmap(filePath, expectWidth, expectHeight);
				if (bitmap == null) {
					// A cached file that fails to decode also lands here and is downloaded again
					// over the same path.
					if (downloadToFile(uri, filePath, listener)) {
						bitmap = decodeSampledBitmap(filePath, expectWidth, expectHeight);
					} else {
						// downloadToFile has already deleted the file on failure; this second
						// delete is logged only if it fails.
						try {
							File file = new File(filePath);
							if (file.exists()) {
								if (!file.delete()) {
									MojiLog.warn(logTag, "File delete failed");
								}
							}
						} catch (Exception ex) {
							MojiLog.warnObjectThrowable(this, ex);
						}
					}
				}
			} else {
				bitmap = downloadBitmap(uri, expectWidth, expectHeight);
			}

		} catch (Exception ex) {
			MojiLog.warnWithException(logTag, "", ex);
		}
		return bitmap;
	}
	

	public Bitmap decodeSampledBitmap(String path, int expectWidth, int expectHeight) {
		Bitmap bitmap = null;
		File file = new File(path);
		if (!file.exists()) {
			MojiLog.warn(logTag, "file :" + path + "is not found!");
			return bitmap;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First decode with inJustDecodeBounds=true to check dimensions
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = BitmapUtil.calculateInSampleSize(options, expectWidth, expectHeight);
			options.inJustDecodeBounds = false;
			Bitmap decoded = BitmapFactory.decodeFile(path, options);
			// Scaling needs both sizes positive; the one-argument loadBitmap passes 0,0 and gets
			// the sampled bitmap as decoded.
			if (expectWidth > 0 && expectHeight > 0) {
				bitmap = BitmapUtil.scaleBitmap(decoded, expectWidth, expectHeight, BitmapUtil.MODE_FIT);
			} else {
				bitmap = decoded;
			}
		} catch (OutOfMemoryError e) {
			// Out of memory returns null after asking BitmapUtil to free memory, so callers see it
			// as a miss.
			MojiLog.errorWithException(logTag, "内存爆掉", e);
			BitmapUtil.releaseMemory();
		} catch (Exception e) {
			MojiLog.errorWithException(logTag, "", e);
		}
		return bitmap;
	}

	private Bitmap downloadBitmap(String urlStr, int expectWidth, int expectHeight) {
		urlStr = stripClassPrefix(urlStr);
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlStr);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.setRequestMethod("GET");
			in = urlConnection.getInputStream();
			// getInputStream above already throws for error statuses, which the catch logs; any
			// other status than 200 leaves the result null.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				bitmap = BitmapFactory.decodeStream(in);

				if (expectWidth > 0 && expectHeight > 0) {

					bitmap = BitmapUtil.scaleBitmap(bitmap, expectWidth, expectHeight, BitmapUtil.MODE_FIT);
				}
			}
		} catch (Exception e) {
			MojiLog.errorWithException(logTag, "", e);
		} catch (OutOfMemoryError e) {
			MojiLog.warnThrowable(logTag, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					MojiLog.warnThrowable(logTag, e);
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 如果urlStr以FriendLiveviewFragment的类名开头，则去掉该前缀
	 */
	private String stripClassPrefix(String urlStr) {
		// For example the class's simple name followed by a URL becomes just the URL; anything
		// else comes back unchanged.
		if (urlStr.startsWith(FriendLiveviewFragment.class.getSimpleName())) {
			urlStr = urlStr.substring(FriendLiveviewFragment.class.getSimpleName().length());
		}
		return urlStr;
	}

	public boolean downloadToFile(String urlStr, String filePath) {
		return downloadToFile(urlStr, filePath, null);
	}

	public boolean downloadToFile(String urlStr, String filePath, DownloadProgressListener listener) {
		boolean isOk = false;
		BufferedInputStream in = null;
		RandomAccessFile out = null;
		File file = new File(filePath);

		urlStr = stripClassPrefix(urlStr);

		MojiLog.debug(logTag, "从网络下载:" + urlStr);

		HttpGet request = null;
		HttpUtil.RequestResult requestResult = new HttpUtil.RequestResult();
		try {

			// Opened before the request, so the file exists even if the download fails; "rws"
			// writes content and metadata synchronously, and the exclusive channel lock lasts
			// until out is closed in finally.
			out = new RandomAccessFile(file, "rws");
			out.getChannel().lock();
			request = new HttpGet();
			DefaultHttpClient httpClient = new DefaultHttpClient();

			// 保存连接管理器，供进度回调使用
			requestResult.connectionManager = httpClient.getConnectionManager();
			// Allows 10 s to connect and 20 s between reads, longer than the 5 s limits in
			// downloadBitmap.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			request.setURI(new URI(urlStr));
			request.addHeader("Accept-Encoding", "gzip,deflate");
			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse == null ? -1 : httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				requestResult.inputStream = AndroidHttpClient.a(httpResponse.getEntity());
				Header length = httpResponse.getFirstHeader("Content-Length");
				if (length != null) {
					// A value that does not parse as an int throws, which ends the download as a
					// failure.
					requestResult.contentLength = Integer.parseInt(length.getValue());
				}

				if (listener != null) {
					// 未知长度时按200KB估算
					requestResult.contentLength = requestResult.contentLength == 0 ? 204800 : requestResult.contentLength;
					listener.onProgressStarted(requestResult.contentLength / 1024);
				}

				in = new BufferedInputStream(requestResult.inputStream, 1024);
				byte[] b = new byte[1024];
				int readLen;
				int sumReadLen = 0;
				while ((readLen = in.read(b)) != -1) {
					// Writes from the start of the file; the running byte count is kept only when
					// a listener is present.
					out.write(b, 0, readLen);
					if (listener != null) {
						sumReadLen += readLen;
						listener.onProgress(sumReadLen / 1024, requestResult.connectionManager);
					}
				}

				isOk = true;
			} else {
				MojiLog.debug(logTag, "下载失败:" + statusCode);
			}
		} catch (final Exception e) {
			Log.e(logTag, "Error in downloadBitmap - " + e, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (final Exception e) {
					MojiLog.warnThrowable(logTag, e);
				}
			}
		}

		// Any failure, whether a non-200 status or an exception, removes the partial or empty
		// file.
		if (!isOk) {
			FileUtil.deleteFile(filePath);
		}

		return isOk;
	}

	/**
	 * The MD5 of the full input string becomes the cache file name under SkinUtil.sUgcImgCacheDir.
	 */
	static public String md5Key(String urlStr) {
		return MD5Util.md5(urlStr);
	}

}
