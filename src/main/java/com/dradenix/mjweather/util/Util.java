/*
 * Collects static helpers used across the app, plus a little shared state. That state is the last
 * accepted tap time behind canClick, the isRefreshingShareData flag that refresh checks before
 * starting a ShareDataRefreshRunnable thread, and small preference files for daily-task stamps and
 * a generated install id. Most public methods are thin aliases that forward to one real
 * implementation in the same group, so a change of behaviour belongs in that implementation. Many
 * helpers read the application context from Gl.Ct() and the current city from WeatherData.
 */
package com.dradenix.mjweather.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide static helpers: strings, clicks, network state, screen, dates and weeks for the
 * widgets, feature switches.
 */
public class Util {

    /**
     * Log tag passed to MojiLog.error by the catch blocks below.
     */
    private static final String TAG = "Util";

    /** Set while ShareDataRefreshRunnable rebuilds the share files. */
    public static boolean isRefreshingShareData = false;

    /**
     * Time of the last accepted tap, shared by every canClick overload and alias. Access goes
     * through canClick's class lock.
     */
    private static long sLastClickTime = 0;

    // ---------------------------------------------------------------- strings

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty, or the text "null". */
    public static boolean isNull(String s) {
        // Trimmed and case-insensitive, so "  NULL " counts as null text. isEmpty runs first, so s
        // is never null when trim is called.
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static boolean isNullOrEmpty(String s) { return isEmpty(s); }

    /**
     * Also true for text made only of whitespace, such as "   ".
     */
    public static boolean isEmptyString(String s) { return isEmpty(s) || s.trim().length() == 0; }

    public static boolean isBlank(String s) { return isEmptyString(s); }

    public static boolean e(String s) { return isEmpty(s); }

    public static boolean f(String s) { return isNotEmpty(s); }

    public static String safeString(String s) { return s == null ? "" : s; }

    public static String nullToEmpty(String s) { return s == null ? "" : s; }

    /**
     * Unlike isNull, this matches only the exact lower-case "null" before trimming, so " null" is
     * kept and trimmed to "null".
     */
    public static String normalizeString(String s) { return s == null || "null".equals(s) ? "" : s.trim(); }

    public static String normalizeAddressPart(String s) { return isNull(s) ? "" : s.trim(); }

    public static String toParamString(String s) { return isNull(s) ? "" : s.trim(); }

    public static String trim(String s) { return s == null ? "" : s.trim(); }

    public static String trimString(String s) { return trim(s); }

    public static String trimText(String s) { return trim(s); }

    public static String formatString(String s) { return s == null ? "" : s.replace("\n", " ").trim(); }

    public static String booleanToString(boolean b) { return b ? "1" : "0"; }

    public static String toStatValue(boolean b) { return booleanToString(b); }

    public static String toKey(String id) { return "key_" + safeString(id); }

    public static boolean isNumeric(String s) {
        // Accepts an optional minus sign and an optional decimal part with digits on both sides.
        // "-3.5" and "42" pass, while "3.", ".5" and "+3" do not.
        return isNotEmpty(s) && s.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isValidData(String data) {
        // Besides empty text, rejects exactly "undefined" and "null", case-sensitive.
        return isNotEmpty(data) && !"undefined".equals(data) && !"null".equals(data);
    }

    public static boolean isValidFileName(String name) {
        // Names starting with a dot are refused.
        return isNotEmpty(name) && !name.startsWith(".");
    }

    /** Length where a Chinese (non-ASCII) character counts 2. */
    public static int getCharLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts per UTF-16 unit, so "ab中" is 1 + 1 + 2 = 4. An emoji stored as a surrogate
            // pair counts 4.
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    public static int getStrLength(String s) { return getCharLength(s); }

    public static int getTextLength(String s) { return getCharLength(s); }

    public static String formatCount(int count) {
        if (count >= 10000) {
            // Locale.US keeps the decimal point a dot. 12345 becomes 12345 / 10000 = 1.2345,
            // printed as "1.2w", while 9999 stays "9999".
            return String.format(Locale.US, "%.1fw", count / 10000f);
        }
        return String.valueOf(count);
    }

    public static String formatCount(String count) {
        try {
            // Any failure, including null or non-numeric text, returns the input unchanged, with
            // null as "".
            return formatCount(Integer.parseInt(count.trim()));
        } catch (Exception e) {
            return safeString(count);
        }
    }

    public static String urlEncode(String s) {
        try {
            // Form encoding in UTF-8: spaces become "+", and null becomes the empty string.
            return URLEncoder.encode(safeString(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Colours every run of digits in the text. */
    public static SpannableString highlightNumbers(String text, int color) {
        SpannableString span = new SpannableString(safeString(text));
        // Each maximal run of digits gets its own span, so "a12b3" gets one span over "12" and one
        // over "3".
        Matcher m = Pattern.compile("\\d+").matcher(span);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString colorText(String text, int color) {
        SpannableString span = new SpannableString(safeString(text));
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** A string resource by its name; "" when there is none. */
    public static String getStringByName(String name) {
        Context ct = Gl.Ct();
        // getIdentifier returns 0 when no string resource has that name in this package.
        int id = ct.getResources().getIdentifier(name, "string", ct.getPackageName());
        return id == 0 ? "" : ct.getString(id);
    }

    public static String getStringByKey(String key) { return getStringByName(key); }

    /** A string resource by its numeric id written as text. */
    public static String getString(String id) {
        try {
            // A parse failure or an unknown resource id ends in the catch and yields "".
            return Gl.Ct().getString(Integer.parseInt(id.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStringById(String id) { return getString(id); }

    // ---------------------------------------------------------------- HTTP bodies

    /** The text of a response body, trimmed. */
    public static String readAsString(String body) { return body == null ? "" : body.trim(); }

    public static String responseToString(String body) { return readAsString(body); }

    public static String readResponse(String body) { return readAsString(body); }

    public static String readString(String body) { return readAsString(body); }

    public static String decodeBody(String body) { return readAsString(body); }

    /** The URL-decoded body. */
    public static String decodeString(String body) {
        try {
            // Decodes after trimming. Malformed escapes fall back to the trimmed body.
            return URLDecoder.decode(readAsString(body), "UTF-8");
        } catch (Exception e) {
            return readAsString(body);
        }
    }

    /**
     * The file path an upload answers: the body itself, or its "path"/"url" field when the body is
     * a JSON object.
     */
    public static String parseUploadResult(String body) {
        String text = readAsString(body);
        // Only text starting with "{" is read as JSON. Anything else, including a bare address, is
        // returned trimmed.
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                // Uses "path", or "url" when "path" is absent. If that value is empty, the nested
                // "result" object is tried the same way. An object with none of these keys yields
                // "" rather than the body.
                String path = json.optString("path", json.optString("url", ""));
                if (isEmpty(path) && json.optJSONObject("result") != null) {
                    path = json.optJSONObject("result").optString("path", json.optJSONObject("result").optString("url", ""));
                }
                return path;
            } catch (Exception e) {
                // Text that starts with "{" but is not valid JSON is returned as it is.
                return text;
            }
        }
        return text;
    }

    public static String g(String body) { return parseUploadResult(body); }

    public static String parseResult(String body) { return parseUploadResult(body); }

    public static String parseImageUrl(String body) { return parseUploadResult(body); }

    public static String parseUploadPath(String body) { return parseUploadResult(body); }

    public static String extractPath(String body) { return parseUploadResult(body); }

    public static String extractImagePath(String body) { return parseUploadResult(body); }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- clicks

    /** False for a tap within 500 ms of the last accepted one. */
    public static boolean canClick() {
        return canClick(500);
    }

    public static synchronized boolean canClick(long interval) {
        long now = System.currentTimeMillis();
        // Math.abs lets a tap through after the clock is set back. With the stored time 10 s ahead
        // of now, the difference is 10000, which passes a 500 ms interval instead of blocking
        // until the clock catches up.
        if (Math.abs(now - sLastClickTime) < interval) {
            return false;
        }
        // Only accepted taps move the stamp, so rapid taps are measured from the last one that
        // passed, not from the latest attempt.
        sLastClickTime = now;
        return true;
    }

    public static boolean z() { return canClick(); }

    public static boolean canClickWithInterval(long interval) { return canClick(interval); }

    public static boolean isClickAllowed() { return canClick(); }

    public static boolean isClickAllowed(long interval) { return canClick(interval); }

    public static boolean isClickIntervalElapsed(long interval) { return canClick(interval); }

    public static boolean isClickIntervalPassed(long interval) { return canClick(interval); }

    public static boolean isIntervalElapsed(long interval) { return canClick(interval); }

    public static boolean isNotFastClick() { return canClick(); }

    public static boolean isNotFastClick(int interval) { return canClick(interval); }

    public static boolean isNotFastDoubleClick() { return canClick(); }

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which the callers treat as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() { return isNetworkAvailable(Gl.Ct()); }

    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean isNetworkConnected() { return isNetworkAvailable(Gl.Ct()); }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean isConnectInternet(Context context) { return isNetworkAvailable(context); }

    public static boolean d(Context context) { return isNetworkAvailable(context); }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network counts, so a joined Wi-Fi that is not the active network reports
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() { return isWifi(Gl.Ct()); }

    public static boolean isWifiConnected() { return isWifi(Gl.Ct()); }

    /** "WIFI", "2G", "3G", "4G", or "" without a network. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the listed slow subtypes give "2G" and only LTE gives "4G". Every other subtype,
        // including unknown ones, is reported as "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    /** The first non-loopback IPv4 address of this device. */
    public static String getNetIP() {
        try {
            // Walks the interfaces and their addresses in enumeration order and returns the first
            // IPv4 address that is not loopback; IPv6 addresses are skipped. Any error is logged
            // and "" is returned.
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress addr : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof java.net.Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
        return "";
    }

    public static boolean isLocationAvailable(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider being enabled is enough.
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    // ---------------------------------------------------------------- device

    public static String getImei(Context context) {
        // getDeviceId can throw a SecurityException without the phone-state permission, and the
        // catch turns that into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        if (isNotEmpty(imei)) {
            return imei;
        }
        // Falls back to the ANDROID_ID setting when there is no IMEI.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** A stable id of this install: the device id, or a UUID kept in the preferences. */
    public static String getDeviceIdentifier(Context context) {
        String id = getDeviceId(context);
        if (isEmpty(id)) {
            // Only when neither id exists, a random UUID is generated once, stored in the
            // "device_identifier" preferences and returned on every later call.
            android.content.SharedPreferences sp = context.getSharedPreferences("device_identifier", Context.MODE_PRIVATE);
            id = sp.getString("identifier", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("identifier", id).apply();
            }
        }
        return id;
    }

    public static String getIdentifier(Context context) { return getDeviceIdentifier(context); }

    public static String getShuzilmExtra(Context context) { return getDeviceIdentifier(context); }

    public static String getMacAddress() {
        try {
            // Goes through the application context's WifiManager. Any exception or missing
            // connection info gives "".
            WifiManager wm = (WifiManager) Gl.Ct().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannel() { return Gl.getPartnerID(); }

    public static String getPuFirstField() { return Gl.getPartnerID(); }

    public static String getPuSecondField() { return Gl.getVersion(); }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how absence is detected.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasQQClient(Context context) { return isAppInstalled(context, "com.tencent.mobileqq"); }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Matches only the process named exactly as the package, so other processes of the app
            // are not counted. It also requires IMPORTANCE_FOREGROUND.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean is24HourFormat(Context context) { return DateFormat.is24HourFormat(context); }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() { return isSdCardAvailable(); }

    public static boolean canStartImagePick() { return isSdCardAvailable(); }

    public static boolean isCameraUnavailable() { return !isSdCardAvailable(); }

    public static boolean supportsCaptureOutput() { return isSdCardAvailable(); }

    public static boolean fileExists(String path) { return isNotEmpty(path) && new File(path).exists(); }

    /**
     * Also requires a non-empty file, so a zero-byte file counts as missing.
     */
    public static boolean isFileAvailable(String path) { return fileExists(path) && new File(path).length() > 0; }

    /**
     * Joins dir, name and ext without adding a separator, so dir must end with one.
     */
    public static boolean isFileExist(String name, String dir, String ext) { return isNotEmpty(name) && new File(dir + name + ext).exists(); }

    public static boolean isFileExists(String name, String dir, String ext) { return isFileExist(name, dir, ext); }

    public static boolean hasBgFile(String name, String dir, String ext) { return isFileExist(name, dir, ext); }

    /** The background and blurred background of the scene are both in the folder. */
    public static boolean isSceneResComplete(XMLSceneData scene, String dir) {
        // Both the background and the blurred picture must exist as .jpg files in dir.
        return scene != null && isFileExist(scene.getWeatherBg(), dir, ".jpg") && isFileExist(scene.getWeatherBlur(), dir, ".jpg");
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) Gl.Ct().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * True when the system property read through ImmersiveStatusBar is non-empty. The four aliases
     * below forward here.
     */
    public static boolean isMIUI() { return isNotEmpty(ImmersiveStatusBar.getSystemProperty("ro.miui.ui.version.name")); }

    public static boolean isMiui() { return isMIUI(); }

    public static boolean isSpecialRom() { return isMIUI(); }

    public static boolean isSpecialLayoutDevice() { return isMIUI(); }

    public static boolean isSpecialLayoutSystem() { return isMIUI(); }

    // ---------------------------------------------------------------- versions and status bar

    public static boolean isLollipopOrAbove() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; }

    public static boolean isLowApiLevel() { return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT; }

    /** Android 4.4 and later can draw under a translucent status bar. */
    public static boolean isTranslucentStatusBar() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; }

    /**
     * All of these aliases give the same KitKat (4.4) answer as isTranslucentStatusBar.
     */
    public static boolean hasTransparentStatusBar() { return isTranslucentStatusBar(); }
    public static boolean isImmersiveStatusBar() { return isTranslucentStatusBar(); }
    public static boolean isImmersiveStatusBarSupported() { return isTranslucentStatusBar(); }
    public static boolean isImmersiveSupported() { return isTranslucentStatusBar(); }
    public static boolean isStatusBarTranslucent() { return isTranslucentStatusBar(); }
    public static boolean isStatusBarTransparent() { return isTranslucentStatusBar(); }
    public static boolean isTranslucentStatus() { return isTranslucentStatusBar(); }
    public static boolean isTranslucentStatusBarSupported() { return isTranslucentStatusBar(); }
    public static boolean isTranslucentStatusSupported() { return isTranslucentStatusBar(); }
    public static boolean isTransparentStatusBar() { return isTranslucentStatusBar(); }
    public static boolean isTransparentStatusBarSupported() { return isTranslucentStatusBar(); }
    public static boolean supportsImmersiveStatusBar() { return isTranslucentStatusBar(); }
    public static boolean supportsTranslucentStatus() { return isTranslucentStatusBar(); }
    public static boolean supportsTransparentStatusBar() { return isTranslucentStatusBar(); }
    public static boolean supportTransparentStatusBar() { return isTranslucentStatusBar(); }

    /** Before 4.4, adjustResize with a full-screen window leaves the input hidden. */
    public static boolean hasAdjustResizeBug(Context context) { return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT; }
    /**
     * Decided by the API level alone, and needsAdjustResize returns the opposite.
     */
    public static boolean needAdjustPan(Context context) { return hasAdjustResizeBug(context); }
    public static boolean needsAdjustPan(Context context) { return hasAdjustResizeBug(context); }
    public static boolean shouldAdjustPan(Context context) { return hasAdjustResizeBug(context); }
    public static boolean needsAdjustResize(Context context) { return !hasAdjustResizeBug(context); }
    /**
     * These keyboard aliases follow the status-bar check instead. They are true from KitKat on,
     * which is the opposite range to hasAdjustResizeBug.
     */
    public static boolean isKeyboardWorkaroundNeeded() { return isTranslucentStatusBar(); }
    public static boolean needsInputWorkaround() { return isTranslucentStatusBar(); }
    public static boolean needsKeyboardFix() { return isTranslucentStatusBar(); }
    public static boolean needsKeyboardWorkaround() { return isTranslucentStatusBar(); }
    public static boolean needSoftInputWorkaround() { return isTranslucentStatusBar(); }
    public static boolean needsResizeWorkaround() { return isTranslucentStatusBar(); }

    public static boolean hasNavigationBar(Context context) { return UiUtil.hasNavigationBar(context); }

    public static boolean useSelectionFromTop() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; }

    /** Transparent notification icons from Android 5.0 on. */
    public static boolean useTransparentIcon() { return isLollipopOrAbove(); }

    public static boolean useTransparentIconBg() { return isLollipopOrAbove(); }

    /**
     * Depends only on external storage being mounted.
     */
    public static boolean isScreenshotEnabled(Context context) { return isSdCardAvailable(); }

    // ---------------------------------------------------------------- feature switches of this build

    public static boolean isFeedHidden() { return false; }
    /**
     * Fixed answers for this build. From canOpenWebPage on, the answers depend on runtime state:
     * network, low-RAM device, context and language.
     */
    public static boolean isSceneHidden() { return false; }
    public static boolean isSimpleMode() { return false; }
    public static boolean isRestrictedVersion() { return false; }
    public static boolean isShareDisabled() { return false; }
    public static boolean isGuideDisabled() { return false; }
    public static boolean isAirnutDisabled() { return false; }
    public static boolean isNotifyColorSettingHidden() { return false; }
    public static boolean isWidgetConfigEnabled() { return true; }
    public static boolean shouldHideIndexLevel3() { return false; }
    public static boolean isDownloadForbidden() { return false; }
    public static boolean canOpenWebPage() { return isNetworkAvailable(); }
    /**
     * Low-RAM devices, as ActivityManager.isLowRamDevice reports them, take these lighter paths.
     */
    public static boolean needsEmptyActivity() { return isLowEndDevice(); }
    public static boolean shouldUseEmptyActivity() { return isLowEndDevice(); }
    public static boolean needSceneAnimationDelay() { return isLowEndDevice(); }
    public static boolean isUiReady() { return Gl.Ct() != null; }
    /**
     * Any language other than CN uses the default wind icon.
     */
    public static boolean useDefaultWindIcon() { return Gl.getCurrentLanguage(false) != LANGUAGE.CN; }

    /** Ad backgrounds show only while the user keeps the default background off. */
    public static boolean canShowAdBg() { return !Gl.getDefaultBgSwitch(); }
    /**
     * isBgAdOn follows only the animation switch, while isBgOrgOn also needs the
     * default-background switch off.
     */
    public static boolean isBgAdOn() { return Gl.getAnimSwitchState(); }
    public static boolean isWeatherAdBgEnabled() { return isBgAdOn(); }
    public static boolean isBgOrgOn() { return Gl.getAnimSwitchState() && !Gl.getDefaultBgSwitch(); }
    public static boolean isOrgWeatherBgEnabled() { return isBgOrgOn(); }
    public static boolean isAnimationTimeAllowed() { return Gl.getAnimSwitchState(); }

    public static boolean canShowSpriteAd(CityWeatherInfo info) { return info != null && info.mAdvertisement != null; }

    /** The ad id of the background ad of the current city; 0 when it has none. */
    public static long getWeatherBgAdId() {
        try {
            CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            if (info != null && info.mAdvertisement != null) {
                com.dradenix.mjweather.data.weather.Advertisement.AdInfo ad = info.mAdvertisement.getAdInfo("weather_bg_ad_0");
                if (ad != null && ad.item != null) {
                    // Reads the ad item's id through its text form. Any exception, such as missing
                    // data or non-digit text, lands in the catch and returns 0.
                    return Long.parseLong(String.valueOf(ad.item.id));
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static int getWeatherId() {
        CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // 0 when the current index has no city.
        return info == null ? 0 : info.mWeatherMainInfo.mWeatherId;
    }

    public static int getCurrentCityId() { return WeatherData.getCurrentCityID(); }

    public static int getDefaultCityId() {
        CityWeatherInfo info = WeatherData.getCityInfo(0);
        return info == null ? 0 : info.m_cityID;
    }

    /**
     * The part of the day the voice broadcast speaks for: 1 morning (6-10 h), 2 noon (10-14 h),
     * 3 afternoon (14-18 h), 4 evening (18-24 h), 5 dawn (4-6 h, spoken only when the city has
     * daylight), 0 the small hours, when there is no broadcast.
     */
    public static int getVoiceStatus() {
        // Traced by hour: 7 gives 1, 12 gives 2, 15 gives 3, and 20 or 23 give 4. Hours 4 and 5
        // fall through to the hour >= 4 branch and give 5, and hours 0 to 3 give 0. The branch
        // order matters, because hour >= 4 is only reached for hours below 6.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 10) {
            return 1;
        } else if (hour >= 10 && hour < 14) {
            return 2;
        } else if (hour >= 14 && hour < 18) {
            return 3;
        } else if (hour >= 18) {
            return 4;
        } else if (hour >= 4) {
            return 5;
        }
        return 0;
    }

    public static int getVoiceState() { return getVoiceStatus(); }

    public static boolean isGpsEnabled() {
        android.location.LocationManager lm = (android.location.LocationManager) Gl.Ct().getSystemService(Context.LOCATION_SERVICE);
        // Unlike isLocationAvailable, only the GPS provider counts here.
        return lm != null && lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public static boolean isAppInForeground(Context context) { return isAppOnForeground(context); }

    /** The city has a coupon ad ("coupon_0") with its picture. */
    public static boolean hasCouponAd(CityWeatherInfo info) {
        if (info == null || info.mAdvertisement == null) {
            return false;
        }
        com.dradenix.mjweather.data.weather.Advertisement.AdInfo ad = info.mAdvertisement.getAdInfo("coupon_0");
        // Only the "coupon_0" entry is checked, and it needs a non-null item.
        return ad != null && ad.item != null;
    }

    /** Before Android 3.0 animations can not keep their end state. */
    public static boolean isCompatMode() { return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB; }

    public static boolean useSimpleWindIcon() { return useDefaultWindIcon(); }

    /** The millisecond time is not today. */
    public static boolean isNotToday(long millis) { return !MojiDateUtil.isToday(new Date(millis)); }

    /** Extra space kept at the bottom when there is no navigation bar: none. */
    public static int getExtraBottomHeight() { return 0; }

    public static String getProtocolUrl() { return "http://cdn.weatherapp.example/html5/weather_app/protocol/index.html"; }

    public static String getPrivacyUrl() { return "http://cdn.weatherapp.example/html5/weather_app/privacy/index.html"; }

    /** The publish time of the weather, "HH:mm" in the city zone, followed by nothing when it is old. */
    public static String formatPublishTime(long millis, String timezone) {
        // A zero or negative time means there is no publish time and gives "".
        // TimeZone.getTimeZone falls back to GMT for an unknown id.
        if (millis <= 0) {
            return "";
        }
        // Formats in the city's zone rather than the device's, so the hour shown is local to the
        // city.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone(timezone));
        return f.format(new Date(millis));
    }

    /** Position of today in the day list of the current city; -1 when not found. */
    public static int getCurrentDayIndex() {
        CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        if (info == null || info.mWeatherDayDetailInfoList == null) {
            return -1;
        }
        for (int i = 0; i < info.mWeatherDayDetailInfoList.size(); i++) {
            // Each forecast day's date is compared with today in the city's time zone, and the
            // first match wins.
            if (MojiDateUtil.isToday(new Date(info.mWeatherDayDetailInfoList.get(i).mPredictDate), info.mWeatherMainInfo.mTimezone)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- screen

    private static DisplayMetrics metrics() { return Gl.Ct().getResources().getDisplayMetrics(); }

    public static int getScreenWidth() { return metrics().widthPixels; }

    public static int getScreenHeight() { return metrics().heightPixels; }

    public static int getDisplayWidth() { return getScreenWidth(); }

    public static int getDisplayHeight() { return getScreenHeight(); }

    public static float getDensity() { return metrics().density; }

    /**
     * Scale against a 480-pixel-wide design: a 1080-pixel screen gives 2.25.
     */
    public static float getBitmapScale() { return getScreenWidth() / 480f; }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. 3 dp at density 1.5 is 4.5 +
        // 0.5, which gives 5 px instead of the truncated 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the bottom tab bar, in pixels. */
    public static double getBottomBarHeight() { return 50 * getDensity(); }

    public static Bitmap convertViewToBitmap(View view) {
        // Prefers the laid-out size, then the measured size. Only when one of them is still zero
        // does it measure with UNSPECIFIED specs and lay the view out at the size it wants.
        int w = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            view.layout(0, 0, w, h);
        }
        // A view that still measures zero wide or high cannot back a bitmap, so null is returned.
        // shareView and setBkgToBlurWeather both check for null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws the view into a new ARGB_8888 bitmap of that size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromView(View view) { return convertViewToBitmap(view); }

    public static Bitmap getDrawableFromView(View view) { return convertViewToBitmap(view); }

    /** The blurred scene background on the main screen, drawn to a bitmap. */
    public static Bitmap getBackgroundBitmap() {
        try {
            com.dradenix.mjweather.activity.main.MainActivity main = com.dradenix.mjweather.activity.main.MainActivity.instance;
            // Uses the main screen's blur view only while MainActivity.instance and its mBlurImage
            // both exist.
            if (main != null && main.mBlurImage != null) {
                return convertViewToBitmap(main.mBlurImage);
            }
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
        // Otherwise returns a blank screen-sized bitmap, at least 1 × 1, so createBitmap never
        // gets a zero size.
        return Bitmap.createBitmap(Math.max(1, getScreenWidth()), Math.max(1, getScreenHeight()), Bitmap.Config.ARGB_8888);
    }

    /** A black-and-white QR-like code is not drawable without a QR library: the text is drawn instead. */
    public static Bitmap createQrCode(String text, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size scales with the width but never drops below 10: width 400 gives 20, and width
        // 100 gives 10.
        paint.setTextSize(Math.max(10, width / 20f));
        // Drawn from x = 4 with the baseline at mid-height on a white ground.
        canvas.drawText(safeString(text), 4, height / 2f, paint);
        return bitmap;
    }

    public static void closeSoftKeyboard(Context context) {
        // Only an Activity has a current focus to take the window token from; with other contexts
        // nothing happens.
        if (context instanceof android.app.Activity) {
            View focus = ((android.app.Activity) context).getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void openSoftKeyboard(EditText editText) {
        // Focus comes first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        // A null locale resets to the device default.
        config.locale = locale == null ? Locale.getDefault() : locale;
        // updateConfiguration applies the locale to these Resources, and later string lookups
        // through them use it.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Sets the blurred background of the current weather behind a screen. */
    public static void setBkgToBlurWeather(Context context) {
        // Only an Activity has a window whose background can be replaced.
        if (context instanceof android.app.Activity) {
            Bitmap bitmap = getBackgroundBitmap();
            if (bitmap != null) {
                ((android.app.Activity) context).getWindow().setBackgroundDrawable(
                        new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap));
            }
        }
    }

    public static void shareView(Context context, View view, String title, String text) {
        Bitmap bitmap = convertViewToBitmap(view);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (bitmap != null) {
            // Writes the snapshot under a fixed name in the cache directory, so each share
            // overwrites it. The file goes out through a FileProvider URI, and the authority
            // string must match the provider declared for the app.
            File file = new File(context.getCacheDir(), "share_view.png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        "com.dradenix.mjweather.fileprovider", file));
                // Grants the receiving app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                // If writing the file or building the URI fails, the share still goes out as text
                // only.
                intent.setType("text/plain");
            } finally {
                closeQuietly(out);
            }
        } else {
            intent.setType("text/plain");
        }
        // NEW_TASK lets a context that is not an Activity start the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    // ---------------------------------------------------------------- broadcasts

    public static void sendBroadcastAction(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    public static void sendBroadcast(Context context, String action) { sendBroadcastAction(context, action); }

    public static void sendAddCityReceiver(Context context) { sendBroadcastAction(context, "com.dradenix.mjweather.add_city"); }

    public static void sendDeleteCityReceiver(Context context) { sendBroadcastAction(context, "com.dradenix.mjweather.delete_city"); }

    public static void sendChangedCityIdxReceiver(Context context) { sendBroadcastAction(context, "com.dradenix.mjweather.change_city_index"); }

    public static void sendUpdatedWeatherReceiver(Context context) { sendBroadcastAction(context, "com.dradenix.mjweather.weather_updated"); }

    /** Tells the widgets and the notification that the city or its weather changed. */
    public static void notifySwitch(Context context) {
        sendBroadcastAction(context, "com.dradenix.mjweather.widget.SWITCH");
        // The resident notification redraws for the current city; NotifyService draws it only while its switch is on.
        try {
            // startService can throw, for example when the app may not start services from the
            // background. The error is logged, and the broadcast above has already been sent.
            context.startService(new Intent(context, com.dradenix.mjweather.service.NotifyService.class));
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
    }

    public static void notifySwitchService(Context context) { notifySwitch(context); }

    public static void setComponentEnable(Context context) {
        try {
            // Enables MainActivity's component, and DONT_KILL_APP keeps the running process alive
            // through the change.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, com.dradenix.mjweather.activity.main.MainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------- widget taps

    /**
     * Opens the app chosen for this hot area of the widget ("package|activity"). False when the
     * area keeps its default, or the app can not be opened.
     */
    public static boolean handleWidgetClick(Context context, int area, String size) {
        // The stored value has the form "package|activity". The default and phone-clock choices
        // return false so that the caller runs the fallbacks below.
        String value = Gl.getHotAreaCustomLoaderValue(area, size);
        if (isEmpty(value) || value.startsWith("default|") || value.startsWith("phone_clock|")) {
            return false;
        }
        // Splits on the escaped pipe, so "pkg|pkg.Main" gives the package and the activity.
        String[] parts = value.split("\\|");
        try {
            Intent intent;
            // An explicit component is used only when an activity is given and differs from the
            // package. "pkg|" or "pkg|pkg" use the package's launch intent instead, which is null
            // when the package has no launcher activity or is not installed.
            if (parts.length > 1 && isNotEmpty(parts[1]) && !parts[1].equals(parts[0])) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(parts[0], parts[1]));
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(parts[0]);
            }
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // A missing activity or any other start failure is logged and reported as false.
            MojiLog.error(TAG, e);
            return false;
        }
    }

    /** The default of the left area: the clock. */
    public static void openWidgetFallback(Context context, boolean failed) {
        // Shows the clock app's alarm list. When no app handles it, the main screen opens instead.
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openMain(context);
        }
    }

    /** The default of the right area: the calendar. */
    public static void openWidgetFallbackOther(Context context, boolean failed) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A calendar content URI carrying the current millis opens the calendar at the present
        // time.
        intent.setData(Uri.parse("content://com.android.calendar/time/" + System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openMain(context);
        }
    }

    private static void openMain(Context context) {
        // Gl.getMainActivityClass supplies the screen. NEW_TASK is needed because callers may pass
        // a context that is not an Activity.
        Intent intent = new Intent(context, Gl.getMainActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- share data of the cities

    /** Writes the weather of a city for sharing, as one file per city id. */
    public static void saveShareData(CityWeatherInfo info) {
        // Needs the main weather info; without it nothing is written.
        if (info == null || info.mWeatherMainInfo == null) {
            return;
        }
        File dir = new File(Constants.WEATHER_SHARE_DATA_DIR);
        // Stops when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        OutputStreamWriter writer = null;
        try {
            JSONObject json = new JSONObject();
            json.put("city_id", info.m_cityID);
            json.put("city_name", safeString(info.mCityName));
            json.put("temp", info.mWeatherMainInfo.mCurrentTemperature);
            json.put("weather", safeString(info.mWeatherMainInfo.mWeatherDescription));
            json.put("weather_id", info.mWeatherMainInfo.mWeatherId);
            json.put("update_time", info.mLastUpdateTimeStamp);
            // One file per city id in the share folder, overwritten each time, holding a small
            // JSON object in UTF-8.
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, String.valueOf(info.m_cityID))), "UTF-8");
            writer.write(json.toString());
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        } finally {
            // Closing in finally releases the stream even when building the JSON or writing fails.
            closeQuietly(writer);
        }
    }

    public static void removeShareWeatherData(Integer index) {
        // Looks the city up by its list index, so it removes the file of whichever city sits at
        // that index at call time.
        CityWeatherInfo info = WeatherData.getCityInfo(index);
        if (info != null) {
            new File(Constants.WEATHER_SHARE_DATA_DIR, String.valueOf(info.m_cityID)).delete();
        }
    }

    /** Rebuilds the share files in the background, unless that is running already. */
    public static void refresh() {
        // ShareDataRefreshRunnable sets the flag, and while it is true no second refresh thread
        // starts.
        if (!isRefreshingShareData) {
            new Thread(new ShareDataRefreshRunnable()).start();
        }
    }

    public static void afterSplashCheck() {
        refresh();
    }

    // ---------------------------------------------------------------- daily tasks

    private static android.content.SharedPreferences taskPref() {
        return Gl.Ct().getSharedPreferences("util_daily_task", Context.MODE_PRIVATE);
    }

    /**
     * The local calendar day as yyyyMMdd, which is the stamp the daily-task keys store.
     */
    private static String today() { return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()); }

    /** True at most once a day for this key. */
    public static boolean isDailyTaskDue(String key) {
        // Compares the stored stamp with today's and writes today's stamp before returning true,
        // so a second call on the same day returns false.
        if (today().equals(taskPref().getString(key, ""))) {
            return false;
        }
        taskPref().edit().putString(key, today()).apply();
        return true;
    }

    public static boolean isTimeToUpload(String key) { return isDailyTaskDue(key); }

    /**
     * markUpdated and needRefresh split that into two steps. needRefresh only reads, and the stamp
     * changes only when markUpdated is called.
     */
    public static void markUpdated(String key) { taskPref().edit().putString(key, today()).apply(); }

    public static boolean needRefresh(String key) { return !today().equals(taskPref().getString(key, "")); }

    public static boolean needCheckAppStore() { return needRefresh("app_store_check"); }

    // ---------------------------------------------------------------- dates and time ranges

    private static long toMillis(String s) {
        if (isEmpty(s)) {
            return -1;
        }
        s = s.trim();
        // Bare digits of 11 or more are read as millis. Exactly 14 digits are the exception and go
        // to the yyyyMMddHHmmss pattern below.
        if (s.matches("\\d{11,}") && s.length() != 14) {
            return Long.parseLong(s);
        }
        if (s.matches("\\d{9,10}")) {
            // 9 or 10 digits are seconds and are multiplied by 1000.
            return Long.parseLong(s) * 1000L;
        }
        // Patterns are tried in order with strict parsing, and the first that parses wins. An
        // 8-digit text reaches yyyyMMdd. If nothing matches, the result is -1.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    public static boolean isInTimeRange(long start, long end) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive.
        return now >= start && now <= end;
    }

    /** Now is between start and end (millis, seconds, or a date text); an end date counts whole. */
    public static boolean isInTimeRange(String start, String end) {
        long s = toMillis(start);
        long e = toMillis(end);
        // Both values are checked before end is touched, so a null or unreadable end returns false
        // here.
        if (s < 0 || e < 0) {
            return false;
        }
        // An end written as a date only is stretched to its last millisecond by adding 86,400,000
        // − 1 = 86,399,999 ms. A date only means 10 characters or fewer and not a number of 9 or
        // more digits.
        if (end.trim().length() <= 10 && !end.trim().matches("\\d{9,}")) {
            e += 24L * 3600 * 1000 - 1;
        }
        return isInTimeRange(s, e);
    }

    public static boolean a(long start, long end) { return isInTimeRange(start, end); }

    public static boolean a(String start, String end) { return isInTimeRange(start, end); }

    public static boolean isInDateRange(String start, String end) { return isInTimeRange(start, end); }

    public static boolean isInTime(String start, String end) { return isInTimeRange(start, end); }

    public static boolean isNowBetween(String start, String end) { return isInTimeRange(start, end); }

    public static boolean isNowBetween(long start, long end) { return isInTimeRange(start, end); }

    /** "HH:mm" now is between the two "HH:mm" times (which may cross midnight). */
    public static boolean isTimeBetween(String now, String from, String to) {
        int n = minutesOf(now), f = minutesOf(from), t = minutesOf(to);
        if (n < 0 || f < 0 || t < 0) {
            return false;
        }
        // Inclusive at both ends. When from is after to, the range wraps midnight: from 22:00
        // (1320) to 06:00 (360) accepts 23:30 (1410) and 05:00 (300) but not 12:00 (720).
        return f <= t ? n >= f && n <= t : n >= f || n <= t;
    }

    private static int minutesOf(String hhmm) {
        try {
            String[] parts = hhmm.trim().split(":");
            // Hours × 60 + minutes, so "7:05" gives 425. Missing parts or non-digits give -1.
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Today (or tomorrow) at the "HH:mm" time. */
    public static Date timeToDate(String hhmm, boolean nextDay) {
        Calendar c = Calendar.getInstance();
        // An unreadable time becomes 0, which is midnight.
        int minutes = Math.max(0, minutesOf(hhmm));
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (nextDay) {
            // Adds one calendar day, so the end of a month rolls over correctly.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTime();
    }

    public static Date parseAlarmTime(String hhmm, boolean nextDay) { return timeToDate(hhmm, nextDay); }

    /** The spring festival season: from 20 January to 20 February. */
    public static boolean isNewYear() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Both bounds are inclusive, in the device's Gregorian calendar.
        return (month == Calendar.JANUARY && day >= 20) || (month == Calendar.FEBRUARY && day <= 20);
    }

    public static boolean isNewYearPeriod() { return isNewYear(); }

    /** "yyyy/MM/dd HH:mm" text shown relative to now: minutes or hours ago, or the date. */
    public static String formatTime(String date, String pattern, boolean relative) {
        try {
            // The text is parsed to check it and to get its millis. Without relative, the original
            // text is returned.
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return relative ? DateShowUtil.formatRelativeTime(d.getTime()) : date;
        } catch (Exception e) {
            return date;
        }
    }

    public static String formatDisplayDate(String date, String pattern, boolean relative) { return formatTime(date, pattern, relative); }

    public static String getPublishTimeByMillis(long millis, String timezone) {
        // A zero or negative time gives "", as in formatPublishTime.
        if (millis <= 0) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone(timezone));
        return f.format(new Date(millis));
    }

    /** "yyyy/MM/dd HH:mm" of the city, shown in the city's zone as "MM-dd HH:mm". */
    public static String getPublishTimeByDate(String date, String timezone) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            in.setTimeZone(TimeZone.getTimeZone(timezone));
            // Parses and formats in the same city zone, so the wall-clock digits carry over
            // unchanged whatever the device zone is.
            return getPublishTimeByMillis(in.parse(date).getTime(), timezone);
        } catch (Exception e) {
            return safeString(date);
        }
    }

    public static String formatIndexUrl(String url) { return formatUrlString(url); }

    public static boolean formatUrl(String url) { return isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")); }

    private static String formatUrlString(String url) {
        if (isEmpty(url)) {
            return "";
        }
        return url.startsWith("http") ? url : "http://" + url;
    }

    // ---------------------------------------------------------------- weeks (widgets)

    private static final String[] WEEK_CN = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] WEEK_ZHOU = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] WEEK_EN = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] WEEK_EN_ABBR = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final String[] WEEK_EN_UPPER = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    /** Calendar.DAY_OF_WEEK (Sunday 1 .. Saturday 7) to Monday 0 .. Sunday 6. */
    private static int fromDayOfWeek(int dayOfWeek) {
        // Sunday (1) gives -1, mapped to 6; Monday (2) gives 0; Saturday (7) gives 5.
        int i = dayOfWeek - 2;
        return i < 0 ? 6 : i % 7;
    }

    private static int mondayBased(int week) {
        // The double modulo keeps negative values in range: -1 gives 6, and 8 gives 1.
        return ((week % 7) + 7) % 7;
    }

    /** The weekday name of a Calendar.DAY_OF_WEEK (Sunday 1 .. Saturday 7). */
    public static String getWeekName(int dayOfWeek) { return WEEK_CN[fromDayOfWeek(dayOfWeek)]; }
    /**
     * Type2 is the short 周 form, Type3 full English, Type4 three-letter English and Type5
     * upper-case English.
     */
    public static String getWeekNameType2(int dayOfWeek) { return WEEK_ZHOU[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekNameType3(int dayOfWeek) { return WEEK_EN[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekNameType4(int dayOfWeek) { return WEEK_EN_ABBR[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekNameType5(int dayOfWeek) { return WEEK_EN_UPPER[fromDayOfWeek(dayOfWeek)]; }

    public static String getWeekString(int dayOfWeek) { return getWeekName(dayOfWeek); }
    public static String getWeekStringType2(int dayOfWeek) { return getWeekNameType2(dayOfWeek); }
    public static String getWeekStringType3(int dayOfWeek) { return getWeekNameType3(dayOfWeek); }
    public static String getWeekStringType4(int dayOfWeek) { return getWeekNameType4(dayOfWeek); }
    public static String getWeekStringType5(int dayOfWeek) { return getWeekNameType5(dayOfWeek); }
    public static String getWeekType1(int dayOfWeek) { return getWeekName(dayOfWeek); }
    public static String getWeekType2(int dayOfWeek) { return getWeekNameType2(dayOfWeek); }
    public static String getWeekType3(int dayOfWeek) { return getWeekNameType3(dayOfWeek); }
    public static String getWeekType4(int dayOfWeek) { return getWeekNameType4(dayOfWeek); }
    public static String getWeekType5(int dayOfWeek) { return getWeekNameType5(dayOfWeek); }

    /**
     * getWeekText and getWeekTextType2 swap the two Chinese forms compared with getWeekName and
     * getWeekNameType2. The English types match.
     */
    public static String getWeekText(int dayOfWeek) { return WEEK_ZHOU[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekTextType2(int dayOfWeek) { return WEEK_CN[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekTextType3(int dayOfWeek) { return WEEK_EN[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekTextType4(int dayOfWeek) { return WEEK_EN_ABBR[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeekTextType5(int dayOfWeek) { return WEEK_EN_UPPER[fromDayOfWeek(dayOfWeek)]; }
    public static String getWeek(int dayOfWeek) { return getWeekName(dayOfWeek); }

    /** The weekday of a forecast day's mWeek (Monday 0 .. Sunday 6). */
    public static String formatWeek(int week) { return WEEK_ZHOU[mondayBased(week)]; }
    public static String formatText(int week) { return formatWeek(week); }
    public static String formatShowText(int week) { return formatWeek(week); }
    public static String formatDisplayText(int week) { return formatWeek(week); }

    // ---------------------------------------------------------------- dates (widgets)

    private static final String[] MONTH_EN = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    /** The English name of month "1".."12": full, or its first three letters. */
    public static String getEnglishMonth(String month, boolean full) {
        try {
            // The month text is 1-based: "3" gives "March", or "Mar" when full is false. Anything
            // outside 1 to 12, or unreadable text, gives "".
            String name = MONTH_EN[Integer.parseInt(month.trim()) - 1];
            return full ? name : name.substring(0, 3);
        } catch (Exception e) {
            return "";
        }
    }

    private static int[] ymd(String date) {
        if (isEmpty(date)) {
            return null;
        }
        // Splits on slash, dash or dot and keeps only the text before any space in the day part,
        // so "yyyy/MM/dd HH:mm" works. Fewer than three parts, or a non-number, gives null.
        String[] parts = date.trim().split("[/\\-.]");
        if (parts.length < 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2].split(" ")[0])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Type 1 of a "yyyy/MM/dd" date: "MM/dd". */
    public static String formatDate(String date) {
        int[] d = ymd(date);
        // Prints a zero-padded month and day. Unreadable input is returned as given.
        return d == null ? safeString(date) : String.format(Locale.US, "%02d/%02d", d[1], d[2]);
    }

    /** Type 2 of a "yyyy/MM/dd" date: "M月d日", or "Mon d" in English. */
    public static String formatDate(String date, boolean english) {
        int[] d = ymd(date);
        if (d == null) {
            return safeString(date);
        }
        // Reuses getEnglishMonth in its three-letter form.
        return english ? getEnglishMonth(String.valueOf(d[1]), false) + " " + d[2] : d[1] + "月" + d[2] + "日";
    }

    public static String formatText(String date) { return formatDate(date); }
    public static String formatShowText(String date) { return formatDate(date); }
    public static String formatDisplayText(String date) { return formatDate(date); }
    public static String formatShortDate(String date) { return formatDate(date); }
    public static String getDateType1(String date) { return formatDate(date); }
    public static String formatDateText(String date, boolean english) { return formatDate(date, english); }
    public static String formatDateType2(String date, boolean english) { return formatDate(date, english); }
    public static String formatDisplayDate(String date, boolean english) { return formatDate(date, english); }
    public static String formatMonthDay(String date, boolean english) { return formatDate(date, english); }
    public static String formatShortDate(String date, boolean english) { return formatDate(date, english); }
    public static String getDateType2(String date, boolean english) { return formatDate(date, english); }

    /** A millisecond time stamp text shown as "yyyy-MM-dd HH:mm". */
    public static String formatDateText(String millis) {
        try {
            // The text is a millisecond count. Unreadable text is returned as given.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return safeString(millis);
        }
    }

    // ---------------------------------------------------------------- solar terms

    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    /** The C constants of the 21st century, one a term, for day = [Y*0.2422+C] - [L/4]. */
    private static final double[] SOLAR_TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,
            7.438, 22.36, 7.18, 21.94};

    /** The day of month of the i-th term (two a month, from 小寒) in the year. */
    static int solarTermDay(int year, int i) {
        int y = year % 100;
        // Y is the year's last two digits. The first four terms fall in January and February,
        // before that year's leap day, so they count leap years only up to the year before. For a
        // year ending in 24, term 0 gives 24 × 0.2422 + 5.4055 = 11.22, truncated to 11, minus (24
        // − 1) / 4 = 5, which is day 6.
        int leap = (i < 4) ? (y - 1) / 4 : y / 4;
        return (int) (y * 0.2422 + SOLAR_TERM_C[i]) - leap;
    }

    /** The solar term that falls on this date, or "" when none does. */
    public static String getSolarTerm(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Each month holds terms month × 2 and month × 2 + 1, so January (0) checks 小寒 and 大寒.
        for (int i = month * 2; i <= month * 2 + 1; i++) {
            if (solarTermDay(year, i) == day) {
                return SOLAR_TERMS[i];
            }
        }
        return "";
    }

    public static String getJieqi(Date date) { return getSolarTerm(date); }
}
