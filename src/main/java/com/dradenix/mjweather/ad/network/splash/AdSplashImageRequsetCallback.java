/*
 * Writes the image bytes carried in an ad response into the splash directory as the ad id followed
 * by the file name, then records the ad id as downloaded in AdSharedPref. A canonical path check
 * keeps the target inside that directory. A non-empty existing file is left alone. On an
 * exception, the first file whose name starts with the id is deleted. Errors reported through
 * onRequestErr are ignored.
 */
package com.dradenix.mjweather.ad.network.splash;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.AdRequestCallback;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdSplashImageRequsetCallback extends AdRequestCallback {
    private String fileName = "";
    private long adId = 0;
    /**
     * Kept as a field but opened and closed within a single onRequestSucceed call.
     */
    private FileOutputStream outputStream = null;

    public AdSplashImageRequsetCallback(String fileName, long adId) {
        super();
        this.adId = adId;
        setFileName(fileName);
    }

    @Override
    public void onRequestErr(ERROR_CODE errCode) {

    }

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse asdRsp) {
        // Same naming as the HTTP download task, e.g. id 42 and name img_md5.png give
        // PATH_NEW_PUSH_SPLASH + 42img_md5.png.
        String fullFilePath = Constants.PATH_NEW_PUSH_SPLASH + this.adId
                + fileName;
        // 判断保存目录是否存在
        File fileDirPath = new File(Constants.PATH_NEW_PUSH_SPLASH);
        if (!fileDirPath.exists() && !fileDirPath.mkdirs()) {
            MojiLog.d("AdSplashImageRequsetCallback", "File mkdirs failed");
        }
        File file = new File(fullFilePath);
        // A name holding .. segments could resolve outside the splash directory; such targets are
        // skipped without writing.
        if (!isInsideDir(file, fileDirPath)) {
            MojiLog.d("AdSplashImageRequsetCallback", "File path outside splash dir");
            return;
        }
        // 已经存在了，就不要下载了
        if (file.exists() && file.length() > 0) {
            // Only a non-empty file counts as done; a zero-length file left by an earlier empty
            // response is rewritten.
            return;
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {

            // 保存文件
            outputStream = new FileOutputStream(file);
            // The stream is opened before this check, so a response without image bytes leaves an
            // empty file that a later response may fill.
            if (asdRsp != null && asdRsp.hasBase64Img()) {
                byte[] item_image_data = asdRsp.getBase64Img().toByteArray();
                if (item_image_data != null && item_image_data.length > 0) {
                    outputStream.write(item_image_data, 0,
                            item_image_data.length);
                    outputStream.flush();
                    // The id is recorded only after bytes were written and flushed, and only once.
                    List<Long> downLoadSplashAds = AdSharedPref.getInstance()
                            .getDownloadSplashAdIds();
                    if (downLoadSplashAds != null
                            && !downLoadSplashAds.contains(this.adId)) {
                        downLoadSplashAds.add(this.adId);
                        AdSharedPref.getInstance().saveDownloadSplashAdIds(
                                downLoadSplashAds);
                    }
                    MojiLog.c("AdSplashImageRequsetCallback", "凹凸曼下载成功");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Removes the first entry in the splash directory whose name starts with the id, which
            // covers the file just opened.
            deleteOldFiles(adId, Constants.PATH_NEW_PUSH_SPLASH);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    MojiLog.d("AdSplashImageRequsetCallback",
                            "down  voice close output error", e);
                    deleteOldFiles(adId, Constants.PATH_NEW_PUSH_SPLASH);
                }
            }
        }

    }

    private static boolean isInsideDir(File file, File dir) {
        try {
            // Canonical paths resolve .. and symbolic links before the comparison.
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                // The trailing separator keeps a sibling such as /data/splash2 from matching the
                // base /data/splash.
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    private void setFileName(String fileName) {
        this.fileName = fileName;
        // Only md5 names drop their query string, e.g. a_md5.jpg?t=1 becomes a_md5.jpg.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("md5")
                && fileName.contains("?")) {
            this.fileName = fileName.substring(0, fileName.indexOf("?"));
        }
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
                // Joins dir and name with one separator whether or not dir already ends with one.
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

}
