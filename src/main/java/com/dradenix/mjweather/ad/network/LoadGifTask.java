/*
 * Background download of a file at a URL into the UGC image cache folder, returning its local path
 * or null. The cache name is the salt followed by the last path segment of the URL: salt 42 and
 * ".../a.gif" give "42a.gif". If that file already exists it is returned without any network
 * access. Otherwise a GET is made and, on HTTP 200, the body is streamed into the file. A failure
 * deletes the partial file, and any other outcome returns null.
 */
package com.dradenix.mjweather.ad.network;

import android.text.TextUtils;

import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadGifTask extends MojiAsyncTask<Void, Integer, String> {

    private static final String TAG = LoadGifTask.class.getName();
    private String mUrl;
    private long cacheSalt = 0L;
    private String cacheDir;

    /**
     * The salt lets one URL map to distinct cache files; callers passing the same salt share the
     * cached copy.
     */
    public LoadGifTask(String url, long cacheSalt) {
        cacheDir = Constants.sUgcImgCacheDir;
        this.mUrl = url;
        this.cacheSalt = cacheSalt;
    }

    @Override
    protected String doInBackground(Void... params) {

        String path = null;
        InputStream input = null;

        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            MojiLog.debug(TAG, "mUrl = " + mUrl);
            if (!TextUtils.isEmpty(mUrl)) {
                // File.getName keeps only the text after the last '/', so a query string stays
                // part of the name.
                String fileName = cacheSalt + new File(mUrl).getName();
                File dir = new File(cacheDir);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        MojiLog.warn(TAG, "File mkdirs failed");
                    }
                }
                // No separator is added here, so cacheDir must already end with one.
                path = cacheDir + fileName;
                File f = new File(path);
                // An existing file is trusted as complete; the delete on failure keeps partial
                // downloads from reaching this shortcut.
                if (f.exists()) {
                    return path;
                }
                URL url = new URL(mUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Only the connect wait is bounded, to 5000 ms.
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // Any status other than 200 falls through to return null without creating the
                // file.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    MojiLog.debug(TAG, "HttpURLConnection.HTTP_OK");
                    input = connection.getInputStream();
                    if (input != null) {
                        if (!f.exists()) {
                            if (!f.createNewFile()) {
                                MojiLog.warn(TAG, "File create failed");
                            }
                        }
                        output = new FileOutputStream(f);
                        byte[] buffer = new byte[512];
                        int len;
                        // Copies in 512-byte chunks until read returns -1 at end of stream.
                        while ((len = input.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                        // adsplash下载成功时打印的log
                        MojiLog.info(TAG, "sea adsplash下载成功");
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "down  voice error", e);
            // Removes a half-written file so a later run downloads again instead of returning it
            // at the exists check.
            if (path != null) {
                new File(path).delete();
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    MojiLog.errorWithException(TAG, "down  voice close input error", e);
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    MojiLog.errorWithException(TAG, "down  voice close output error", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
