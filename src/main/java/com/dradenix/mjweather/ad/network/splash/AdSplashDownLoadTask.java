/*
 * Downloads one splash ad file over HTTP on a background thread and records its ad id once the
 * task finishes. doInBackground builds a local name from the URL, skips the network when that file
 * already exists, and copies the response body to disk. On an exception it deletes the partial
 * file through deleteOldFiles. The Long it returns reaches onPostExecute, which passes it to
 * handleResult; any value other than -1 is added to the downloaded splash id list kept in
 * AdSharedPref.
 */
package com.dradenix.mjweather.ad.network.splash;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads one splash ad file into saveDir. The result is the ad id, or -1 when the download
 * threw or the server did not answer OK; handleResult records any non -1 id as downloaded.
 */
public class AdSplashDownLoadTask extends MojiAsyncTask<Void, Void, Long> {

    private final String url;
    /**
     * Directory the file is written into; doInBackground appends the file name with no separator,
     * so it must end with one.
     */
    private final String saveDir;
    private long adId;
    private static final String logTag = AdSplashDownLoadTask.class.getName();

    public AdSplashDownLoadTask(final String url, final String saveDir, long adid) {
        super();
        this.url = url;
        this.saveDir = saveDir;
        this.adId = adid;
    }

    /**
     * Deletes the first entry in dir whose name starts with the given id.
     *
     * @param id  ad id the file name starts with
     * @param dir directory to search
     * @return true if the directory is missing or the entry was deleted
     */
    private boolean deleteOldFiles(long id, String dir) {
        boolean result = false;
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            return true;
        }
        for (String fileName : file.list()) {
            MojiLog.c("AdSplashRequestCallback", "sea delete :" + fileName);
            if (Util.isNotEmpty(fileName)
                    && fileName.startsWith(String.valueOf(id))) {
                // only the first match is removed

                File savefile = null;
                // Joins dir and name with exactly one separator whether or not dir already ends
                // with one.
                if (dir.endsWith(File.separator)) {
                    savefile = new File(dir + fileName);
                } else {
                    savefile = new File(dir + File.separator + fileName);
                }

                if (savefile.isFile()) {

                    if (savefile.delete()) {
                        result = true;

                    }
                }

                if (savefile.isDirectory()) {

                    if (FileUtil.deleteDir(dir + "/" + fileName)) {
                        result = true;
                    }
                }
                return result;

            }
        }
        return result;
    }

    @Override
    protected Long doInBackground(Void... params) {
        InputStream input = null;
        FileOutputStream output = null;
        File file = null;
        HttpURLConnection connection = null;
        try {
            MojiLog.b(logTag, "mUrl = " + url);
            // An empty URL returns the id itself, not -1, so handleResult still records it as
            // downloaded.
            if (TextUtils.isEmpty(url)) {
                return adId;
            }
            File urlFile = new File(url);
            String fileName = urlFile.getName();
            // Only names containing md5 drop their query string, e.g. img_md5.png?v=2 becomes
            // img_md5.png; other names keep the query part.
            if (!TextUtils.isEmpty(fileName) && fileName.contains("md5")
                    && fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            // The id prefix ties the file to its ad and is what deleteOldFiles matches on, e.g. id
            // 42 gives 42img_md5.png.
            fileName = adId + fileName;
            // 判断保存目录是否存在
            File fileDirPath = new File(saveDir);
            if (!fileDirPath.exists() && !fileDirPath.mkdirs()) {
                MojiLog.d(logTag, "File mkdirs failed");
            }
            // 保存文件
            String fullFilePath = saveDir + fileName;
            file = new File(fullFilePath);
            // 已经存在了，就不要下载了
            if (file.exists()) {
                // A file already present counts as downloaded, so the id is returned without
                // contacting the server.
                return adId;
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect wait is capped, at 5000 ms; no read timeout is set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                MojiLog.b(AdSplashDownLoadTask.logTag,
                        "HttpURLConnection.HTTP_OK");
                input = connection.getInputStream();
                if (input != null) {

                    if (!file.exists() && !file.createNewFile()) {
                        MojiLog.d(logTag, "File create failed");
                    }

                    output = new FileOutputStream(file);
                    byte[] data = new byte[512];
                    int count;
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // copies up to 512 bytes.
                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    MojiLog.c(logTag, "sea adsplash下载成功");

                }
            } else {
                // A non-OK status returns -1 without deleting anything; the finally block still
                // disconnects.
                return -1l;
            }

        } catch (Exception e) {
            // Removes the first entry in saveDir whose name starts with the id, such as a partly
            // written file, before reporting -1.
            deleteOldFiles(adId, saveDir);
            MojiLog.d(logTag, "down  voice error", e);
            return -1l;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    // A failed close also removes the id's file, while the result already chosen
                    // above is left unchanged.
                    deleteOldFiles(adId, saveDir);
                    MojiLog.d(logTag, "down  voice close input error", e);
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    deleteOldFiles(adId, saveDir);
                    MojiLog.d(logTag, "down  voice close output error", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return adId;
    }

    @Override
    protected void onPostExecute(Long state) {
        handleResult(state);
    }

    protected void handleResult(Long state) {
        super.onPostExecute(state);
        // Any value other than -1 counts as success, including the id returned for an empty URL or
        // an existing file.
        if (state != -1) {

            List<Long> downLoadSplashAds = AdSharedPref.getInstance()
                    .getDownloadSplashAdIds();
            // The list is saved back only when the id is new, so repeated downloads leave one
            // entry; a null list saves nothing.
            if (downLoadSplashAds != null && !downLoadSplashAds.contains(state)) {
                downLoadSplashAds.add(state);
                AdSharedPref.getInstance().saveDownloadSplashAdIds(
                        downLoadSplashAds);
            }
            MojiLog.c(logTag, "sea adsplash下载成功2");
        } else {
            MojiLog.c(logTag, "sea adsplash下载失败2");
        }
    }
}
