/*
 * Turns server JSON replies into app-store data objects through one shared instance. Every parse
 * method first builds a JSONObject from the text, so malformed text throws to the caller, then
 * uses isResultOk to require result.code to be 0. The list parsers read the "data" array, hand
 * each element to the element type's parseJson and skip null results; parseAppDetail reads "data"
 * as one object. A reply that is not OK yields an empty list (or null for the detail), and any
 * failure after the object is built yields null.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Context;

import com.dradenix.mjweather.data.appstore.AppClassifyInfo;
import com.dradenix.mjweather.data.appstore.AppDetailInfo;
import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.data.appstore.AppTabInfo;
import com.dradenix.mjweather.data.appstore.CommentInfo;
import com.dradenix.mjweather.data.appstore.LeftRightBannerInfo;
import com.dradenix.mjweather.data.appstore.TopBannerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListParser {
    private final static String TAG = AppListParser.class.getSimpleName();
    /**
     * Held in a static field once getInstance first creates it.
     */
    private static AppListParser instance = null;

    private AppListParser() {
    }

    /**
     * Synchronized on the class so two threads calling this first at the same time cannot each
     * create an instance.
     */
    public static synchronized AppListParser getInstance() {
        if (instance == null)
            instance = new AppListParser();
        return instance;
    }

    /**
     * Example: {"result":{"code":0},"data":[a,b]} gives up to two banners; a code of 1 gives an
     * empty list; code 0 with no "data" array makes getJSONArray throw, which is caught and turns
     * the result into null.
     */
    public ArrayList<LeftRightBannerInfo> parseLeftRightBanners(Context context, final String jsonStr) throws Exception {
        ArrayList<LeftRightBannerInfo> retList = new ArrayList<LeftRightBannerInfo>();
        // Built outside the try block, so invalid JSON text propagates as a JSONException instead
        // of returning null.
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONArray dataArray = json.getJSONArray("data");
                int len = dataArray.length();
                // An empty "data" array skips the loop and returns the empty list, the same result
                // as a non-OK reply.
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        JSONObject listObject = dataArray.getJSONObject(i);
                        LeftRightBannerInfo info = LeftRightBannerInfo.parseJson(listObject);
                        if (null != info) {
                            retList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Items already added are discarded: one bad element, such as a non-object entry in
            // "data", makes the whole call return null.
            retList = null;
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Same flow as parseLeftRightBanners, with each element parsed by TopBannerInfo.parseJson.
     */
    public ArrayList<TopBannerInfo> parseTopBanners(Context context, final String jsonStr) throws Exception {
        ArrayList<TopBannerInfo> retList = new ArrayList<TopBannerInfo>();
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONArray dataArray = json.getJSONArray("data");
                int len = dataArray.length();
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        JSONObject listObject = dataArray.getJSONObject(i);
                        TopBannerInfo info = TopBannerInfo.parseJson(listObject);
                        if (null != info) {
                            retList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            retList = null;
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Same flow as parseLeftRightBanners, with each element parsed by AppClassifyInfo.parseJson.
     */
    public ArrayList<AppClassifyInfo> parseClassifies(Context context, final String jsonStr, final int requestType) throws Exception {
        ArrayList<AppClassifyInfo> retList = new ArrayList<AppClassifyInfo>();
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONArray dataArray = json.getJSONArray("data");
                int len = dataArray.length();
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        JSONObject listObject = dataArray.getJSONObject(i);
                        AppClassifyInfo info = AppClassifyInfo.parseJson(listObject);
                        if (null != info) {
                            retList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            retList = null;
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Same flow as parseLeftRightBanners, with each element parsed by AppInfo.parseJson.
     */
    public ArrayList<AppInfo> parseApps(Context context, final String jsonStr, final int requestType) throws Exception {
        ArrayList<AppInfo> retList = new ArrayList<AppInfo>();
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONArray dataArray = json.getJSONArray("data");
                int len = dataArray.length();
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        JSONObject listObject = dataArray.getJSONObject(i);
                        AppInfo info = AppInfo.parseJson(listObject);
                        if (null != info) {
                            retList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            retList = null;
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Same flow as parseLeftRightBanners, with each element parsed by AppTabInfo.parseJson.
     */
    public ArrayList<AppTabInfo> parseTabs(Context context, final String jsonStr) throws Exception {
        ArrayList<AppTabInfo> retList = new ArrayList<AppTabInfo>();
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONArray dataArray = json.getJSONArray("data");
                int len = dataArray.length();
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        JSONObject listObject = dataArray.getJSONObject(i);
                        AppTabInfo info = AppTabInfo.parseJson(listObject);
                        if (null != info) {
                            retList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            retList = null;
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * Same flow as parseLeftRightBanners, with each element parsed by CommentInfo.parseJson; the
     * result is what AppCommentListWrap lists.
     */
    public ArrayList<CommentInfo> parseComments(Context context, final String jsonStr, final int requestType) throws Exception {
        ArrayList<CommentInfo> retList = new ArrayList<CommentInfo>();
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONArray dataArray = json.getJSONArray("data");
                int len = dataArray.length();
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        JSONObject listObject = dataArray.getJSONObject(i);
                        CommentInfo info = CommentInfo.parseJson(listObject);
                        if (null != info) {
                            retList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            retList = null;
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * A missing or non-object "result" makes getJSONObject throw, which is caught and reported as
     * not OK. optInt returns 0 when "code" is absent and coerces numeric strings, so {"result":{}}
     * and {"result":{"code":"0"}} both count as OK while {"result":{"code":5}} does not.
     */
    private boolean isResultOk(JSONObject json) {
        boolean result = false;
        JSONObject codeObject = null;
        try {
            codeObject = json.getJSONObject("result");
            int code = codeObject.optInt("code");
            if (0 == code) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads "data" as a single object. Null comes back both for a non-OK reply and for a failure
     * inside the try block, so the return value alone does not tell them apart; invalid JSON text
     * still throws.
     */
    public AppDetailInfo parseAppDetail(final Context context, final String jsonStr, final int requestType) throws Exception {
        AppDetailInfo retInfo = null;
        JSONObject json = new JSONObject(jsonStr);
        final boolean isOK = isResultOk(json);
        try {
            if (isOK) {
                JSONObject listObject = json.getJSONObject("data");
                retInfo = AppDetailInfo.parseJson(listObject);
            }
        } catch (Exception e) {
            retInfo = null;
            e.printStackTrace();
        }
        return retInfo;
    }

}
