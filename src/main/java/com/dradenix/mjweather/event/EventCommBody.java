/*
 * Carries the array of city ids for a city-change notification.
 */
package com.dradenix.mjweather.event;

import android.os.Build;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户统计
 */
public class EventCommBody implements Serializable {
    /**
     * Builds the common block that goes out with every analytics event: device, build, partner,
     * language, identifier, screen-size and login-session fields. All of these are static, so they
     * are read once when the class is first loaded and then shared by every event. getJsonObject
     * copies them into a fresh JSONObject on each call and adds a timestamp. Login changes made
     * after the class loads do not show up in later events.
     */
    private static final long serialVersionUID = 7708943796880141466L;

    /**
     * 注册的uid
     */
    public static String uid = Gl.getRegCode();

    /**
     * 平台
     */
    public static String platform = "Android";

    /**
     * 上传的app版本
     */
    public static String app_version = String.valueOf(1005091802);

    /**
     * 机型(model)
     */
    public static String device = Build.MODEL;
    /**
     * 渠道id
     */
    public static String pid = Gl.getPartnerID();

    /**
     * 当前的language
     */
    public static String language = Gl.getCurrentLanguage(false).name();

    /**
     * 设备标识
     */
    public static String identifier = Util.getIdentifier(Gl.Ct());

    /**
     * 操作系统版本号
     */
    public static String os_version = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * 当前的width
     */
    public static String width = String.valueOf(Util.getScreenWidth());


    /**
     * 当前的height
     */
    public static String height = String.valueOf(Util.getScreenHeight());


    /**
     * 当前的snsid
     */
    public static String snsid = "";

    /**
     * 当前的sid
     */
    public static String sid = "";

    static {
        // This runs once, after the static fields above are set, so sid and snsid keep the values
        // from class-load time for the rest of the process.
        String snsIdAndSessionIdForLogin = Gl.getSnsIdAndSessionIdForLogin();
        // The stored string is taken only when it splits into exactly two parts. For example
        // "abc,xyz" gives snsid "abc" and sid "xyz", while "abc" or "a,b,c" leave both empty.
        // String.split drops trailing empty parts, so "abc," gives length 1 and is also ignored.
        if (!Util.isEmpty(snsIdAndSessionIdForLogin) && snsIdAndSessionIdForLogin.split(",").length == 2) {
            String[] snsAndSid = snsIdAndSessionIdForLogin.split(",");
            snsid = snsAndSid[0];
            sid = snsAndSid[1];
        }

        // When this check passes, the session and sns ids from Gl replace the values parsed above,
        // so they take precedence.
        if (Gl.isSnsLogin_otherProcess()) {
            sid = Gl.getSessionID();
            snsid = Gl.getSnsID();
        }
    }


    /**
     * Every field except ts is static and the same on every call. ts is the current epoch
     * milliseconds as a string, so two calls never return quite the same object. If a put throws,
     * the exception is printed and the fields added so far are still returned.
     */
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("platform", platform);
            json.put("app_version", app_version);
            json.put("device", device);
            json.put("pid", pid);
            json.put("language", language);
            json.put("identifier", identifier);
            json.put("os_version", os_version);
            json.put("width", width);
            json.put("height", height);
            json.put("sid", sid);
            json.put("snsid", snsid);
            json.put("ts", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return this.getJsonObject().toString();
    }
}
