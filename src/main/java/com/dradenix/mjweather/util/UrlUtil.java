package com.dradenix.mjweather.util;

import android.os.Build;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The query strings of the older (XML) server API: who asks (user id, version, partner, device),
 * who is signed in, and the signatures of skin orders.
 */
public class UrlUtil {

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** UserID, Platform, Version, PartnerKey, Language, OSVersion, Device, Width and Height. */
    public static String getCommonParams() {
        return "UserID=" + enc(Gl.getRegCode())
                + "&Platform=Android"
                + "&Version=" + enc(Gl.getVersion())
                + "&PartnerKey=" + enc(Gl.getPartnerID())
                + "&Language=" + Gl.getCurrentLanguage(false).name()
                + "&OSVersion=" + enc(Build.VERSION.RELEASE)
                + "&Device=" + enc(Build.MODEL)
                + "&Width=" + Util.getScreenWidth()
                + "&Height=" + Util.getScreenHeight();
    }

    public static String getSnsBaseParams() {
        return getCommonParams();
    }

    /** The common parameters with the signed-in user (SnsID, SessionID). */
    public static String getSnsParams() {
        String snsId = Gl.isSnsLogin() ? Gl.getSnsID() : "";
        return getSnsBaseParams() + "&SnsID=" + enc(snsId) + "&SessionID=" + enc(Gl.getSessionID());
    }

    public static String getSkinParams() {
        return getSnsParams() + "&Resolution=" + enc(Gl.getScreenTypeString());
    }

    /** Appended after other parameters, so it starts with "&". */
    public static String getAppStoreParams() {
        return "&" + getSnsParams();
    }

    public static String getUpdateParams() {
        return getCommonParams() + "&VersionCode=1005091802";
    }

    /** The path of registering this install; the old user id goes along when there is one. */
    public static String getRegisterUrl(String oldUserId) {
        String old = oldUserId != null ? oldUserId : Gl.getRegCode();
        return "/weather/RegisterUser?" + getCommonParams() + "&OldUserID=" + enc(old)
                + "&Identifier=" + enc(Util.getDeviceIdentifier(Gl.Ct()));
    }

    public static String appendStatParams(String path) {
        return path + (path.contains("?") ? "&" : "?") + getCommonParams();
    }

    /** Reports the real-time state of the channel, with the time of the last failed report. */
    public static String buildRtStateUrl(String failTime, String channel) {
        return "http://rt.stat.weather1.example/stat/rtstate?Channel=" + enc(channel) + "&FailTime=" + enc(failTime)
                + "&" + getCommonParams();
    }

    /** "k=v&k=v" in key order: the text a request's signature is computed over. */
    public static String buildSortedParams(ConcurrentHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- skin orders

    private static String sign(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p == null ? "" : p);
        }
        sb.append(FileUtil.getNativeString());
        return "&sign=" + MD5Util.md5(sb.toString());
    }

    public static String getAddOrderParams(String skinId) {
        return sign(Gl.getSnsID(), skinId);
    }

    public static String getOrderStatusParams(String skinId, String orderNo) {
        return sign(Gl.getSnsID(), skinId, orderNo);
    }

    public static String getCancelOrderParams(String skinId, String orderNo) {
        return sign(Gl.getSnsID(), skinId, orderNo);
    }

    public static String getSignParams(String skinId, String orderNo, String payType, String payMoney) {
        return sign(Gl.getSnsID(), skinId, orderNo, payType, payMoney);
    }

    // ---------------------------------------------------------------- ad addresses with the city's weather

    public static String fillCityParams(String url, CityWeatherInfo info) {
        return FixUrlUtil.fillWeatherPlaceholders(url, info);
    }

    public static String buildAdUrl(String url, CityWeatherInfo info) {
        return FixUrlUtil.fillWeatherPlaceholders(url, info);
    }

    public static String appendCityParams(String url, CityWeatherInfo info) {
        return FixUrlUtil.fillWeatherPlaceholders(url, info);
    }

    public static String buildSpriteUrl(String url, CityWeatherInfo info) {
        return FixUrlUtil.fillWeatherPlaceholders(url, info);
    }

    public static String fillWeatherPlaceholders(String url) {
        return FixUrlUtil.fillWeatherPlaceholders(url);
    }
}
