/*
 * Answers questions about other apps: whether a package is installed and at which version, whether
 * its apk sits in the download folder, and launches it. Installed packages are read either live
 * from PackageManager or from a soft-referenced list that refresh fills. checkInstallStatusCached
 * refills that list when it was never loaded or has been reclaimed. The install checks share the
 * codes 1 (installed), 2 (not installed) and 3 (installed but older than the given version code).
 */
package com.dradenix.mjweather.util.appstore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppUtil {

    private static String TAG = AppUtil.class.getSimpleName();

    /**
     * The soft reference lets the installed-package list be reclaimed under memory pressure; it is
     * null until refresh runs, and its target may become null later.
     */
    private static SoftReference<List<PackageInfo>> cachedPackages;

    public static final HashMap<String, Integer> packageVersionCodes = new HashMap<>();
    public static final HashMap<String, String> packageLabels = new HashMap<>();

    /**
     * All state is static, so constructing an instance only reloads the shared cache.
     */
    public AppUtil(Context context) {
        refresh(context);
    }

    public static void refresh(Context context) {

        List<PackageInfo> listPkge = getInstalledPackages2(context);
        cachedPackages = new SoftReference<>(listPkge);
    }

    /**
     * 获得手机上已安装的所有程序
     */
    public static List<PackageInfo> getInstalledPackages2(Context context) {
        // Flag 0 asks for basic package info; the result is copied into a fresh list that the
        // caller owns.
        List<PackageInfo> list = new ArrayList<PackageInfo>();
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            list.add(packageInfo);
        }
        return list;
    }

    /**
     * 检查软件是否已下载
     *
     * @return true，已下载; false，未下载
     */
    public static boolean isApkDownloaded(Context context, String packagename) {
        // Matches a plain file in the download folder whose name equals packagename, ignoring
        // case, so callers pass the full file name. The folder is created if it is missing. If it
        // can't be listed, listFiles gives null, the resulting exception is caught, and the answer
        // is false.
        boolean bDownload = false;
        try {
            String sFilePath = Constants.PATH_SD_DOWNLOAD_FILE;
            File file = new File(sFilePath);
            if (!file.exists()) {
                boolean result = file.mkdir();
                if (!result) {
                    MojiLog.warn(TAG, "File mkdir failed");
                }
            }
            File files[] = file.listFiles();
            for (File tempfile : files) {
                if (!tempfile.isDirectory()) {
                    if (tempfile.getName().equalsIgnoreCase(packagename)) {
                        // 下载成功
                        bDownload = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bDownload;
    }

    /**
     * 获取软件的version信息
     */
    public static PackageInfo getPackageInfo(Context context, String sPackageName) {
        // Returns null when the package isn't installed.
        PackageManager pm = context.getPackageManager();
        PackageInfo p = null;
        try {
            p = pm.getPackageInfo(sPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * 判读软件安装状态: 是否安装、是否需要更新
     *
     * @return int类型的状态: 1：已经安装，2：未安装 ,3.需要更新
     */
    public static int checkInstallStatus(Context context, String sPackageName, int iVersionCode) {
        // Example: with an installed versionCode of 12, an iVersionCode of 15 gives 3 and 12 gives
        // 1. A null or differently named result gives 2.
        int status = 2;

        PackageInfo p = getPackageInfo(context, sPackageName);
        if (p == null || !sPackageName.equalsIgnoreCase(p.packageName)) {
            // 未安装或包名不同
            status = 2;
        } else {
            // 已安装
            status = 1;
            try {
                if (iVersionCode > p.versionCode) {
                    status = 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * 从缓存中获取已安装的程序, 获得状态
     */
    public static int checkInstallStatusCached(Context context, String sPackageName, int iVersionCode) {
        // Uses the same codes as checkInstallStatus but reads the cached list, so an app installed
        // or updated after the last refresh is reported as it was then. Matching ignores case and
        // stops at the first hit.
        int status = 2;
        boolean bzFound = false;
        // Refills when the cache was never loaded or the soft reference was cleared.
        if (cachedPackages == null || cachedPackages.get() == null) {
            refresh(context);
        }
        for (PackageInfo p : cachedPackages.get()) {
            if (sPackageName.equalsIgnoreCase(p.applicationInfo.packageName)) {
                // 已安装
                bzFound = true;
                status = 1;
                try {
                    if (iVersionCode > p.versionCode) {
                        status = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return status;
            }
        }
        if (!bzFound) {
            // 未安装
            status = 2;
        }
        return status;
    }

    /**
     * 启动应用
     */
    public static boolean launchApp(Context context, String sPackageName) {
        boolean binstall = false;
        PackageManager pm = context.getPackageManager();
        // Shows a failure toast and returns false when the package isn't installed; also returns
        // false when it has no launcher intent. Returns true only after startActivity is called.
        PackageInfo p = getPackageInfo(context, sPackageName);
        if (p == null) {
            Toast.makeText(context, R.string.appstore_app_install_fail, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!sPackageName.equalsIgnoreCase(p.packageName)) {
            return false;
        }
        if (context != null) {
            Intent launchIntent = pm.getLaunchIntentForPackage(sPackageName);
            if (launchIntent == null) {
                return false;
            }
            context.startActivity(launchIntent);
            binstall = true;
        }
        return binstall;
    }

    /**
     * 获取软件的下载状态
     *
     * @return 0：未下载，5：安装包已存在
     */
    public static int getDownloadStatus(String sPackageName,
                                        String sVersion) {
        // Looks for the download folder path plus "/", package, version and ".apk". Returns 5 only
        // when external storage is mounted and that file exists, otherwise 0.
        int iDownloadStatus = 0;

        File file = new File(Constants.PATH_SD_DOWNLOAD_FILE + "/"
                + sPackageName + sVersion + ".apk");
        try {

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))

                if (file.exists()) {
                    iDownloadStatus = 5;

                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDownloadStatus;
    }
}
