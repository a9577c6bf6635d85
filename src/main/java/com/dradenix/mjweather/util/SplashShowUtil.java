/*
 * Keeps an in-memory SplashShowData record of the available splash screens and which have been
 * shown. It is persisted as JSON in the private SharedPreferences file "KeepSplashShowData" under
 * the key "SplashShowData". updateSplashIds creates the record on first use and
 * consumeCurrentSplashId marks one entry; both save straight away. The class also downloads and
 * checks splash images under PATH_PUSH_SPLASH, keyed by the last path segment of the image URL,
 * and reads the "?ratio=" parameter from image URLs.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.SplashShowData;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.util.List;

public class SplashShowUtil {

    static final Gson gson = new Gson();
    /**
     * Opened lazily on the first save and reused after that.
     */
    static SharedPreferences prefs;
    /**
     * Stays null until updateSplashIds runs in this class; every reader checks for null.
     */
    static SplashShowData splashData = null;

    public static long getCurrentSplashId() {
        // -65535 stands for "no record yet".
        return splashData == null ? -65535L : splashData.getCurrentId();
    }

    public static void consumeCurrentSplashId(long id) {
        // Without a record, consuming is ignored and nothing is written.
        if (splashData != null) {
            splashData.consumeSplashId(id);

            saveSplashData(splashData);
        }
    }

    private static void saveSplashData(SplashShowData data) {
        if (prefs == null) {
            prefs = Gl.Ct().getSharedPreferences("KeepSplashShowData", Context.MODE_PRIVATE);
        }
        String dataStr = "";

        // A null record is stored as an empty string; apply writes asynchronously.
        if (data != null) dataStr = gson.toJson(data);
        prefs.edit().putString("SplashShowData", dataStr).apply();
    }

    /** The main screen starts: the splash data for its splash is loaded. */
    public static void markMainStarted() {
        preloadSplashData();
    }

    public static void preloadSplashData() {
        SplashShowDataLoadThread thread = new SplashShowDataLoadThread();
        thread.start();
    }

    public static void updateSplashIds(List<SplashData.Splash> dataList) {
        if (splashData == null) {
            splashData = new SplashShowData();
        }
        splashData.updateBySplashs(dataList);

        saveSplashData(splashData);
    }

    /** Downloads the picture of each splash that is not in PATH_PUSH_SPLASH yet, named as isSplashFileReady looks it up. */
    public static void downloadSplashFiles(List<SplashData.Splash> dataList) {
        for (SplashData.Splash data : dataList) {
            if (data.image != null && !Util.isEmpty(data.image.image)) {
                // The local name is the last path segment of the URL, so two URLs that end in the
                // same file name share one file.
                File file = new File(Constants.PATH_PUSH_SPLASH + new File(data.image.image).getName());
                if (!file.exists()) {
                    // Only missing files are fetched; each one gets its own DownLoadFile thread.
                    new DownLoadFile(data.image.image, Constants.PATH_PUSH_SPLASH, "", new SplashDownloadCallback(file)).start();
                }
            }
        }
    }

    public static boolean isSplashFileReady(SplashData.Splash data) {
        boolean ready = false;
        if (data != null && data.image != null && !Util.isEmpty(data.image.image)) {
            try {
                String fileName = new File(data.image.image).getName();
                // Ready needs both the file on disk and the current time inside the splash's
                // start/end range; any exception counts as not ready.
                if ((new File(Constants.PATH_PUSH_SPLASH + fileName).exists()) && Util.isInTimeRange(data.timeStart, data.timeEnd)) {
                    ready = true;
                }
            } catch (Exception e) {
                MojiLog.errorWithException("Splash", "check Splash file ERROR", e);
            }
        }
        return ready;
    }

    public static String stripRatioSuffix(String path) {
        if (Util.isEmpty(path)) {
            return "";
        }

        // Example: "a/b.png?ratio=80" becomes "a/b.png"; the cut is at the last "?ratio=".
        if (path.contains("?ratio=")) {
            path = path.substring(0, path.lastIndexOf("?ratio="));
        }

        return path;
    }

    public static int getRatioFromUrl(String path) {
        if ((!Util.isEmpty(path)) && path.contains("?ratio=")) {
            int ratioIndex = path.indexOf("?ratio=");
            int startIndex = ratioIndex + "?ratio=".length();

            // Example: "b.png?ratio=80&x=1" gives the substring "80", so 80. With no '&', or a '&'
            // at index 0, the value runs to the end of the string. A missing or non-numeric value
            // gives 70.
            int lastAndIndex = path.indexOf("&");
            int endIndex = lastAndIndex <= 0 ? path.length() : lastAndIndex;

            String subStr = path.substring(startIndex, endIndex);
            try {
                return Integer.parseInt(subStr);
            } catch (NumberFormatException e) {
            }
        }

        return 70;
    }
}
