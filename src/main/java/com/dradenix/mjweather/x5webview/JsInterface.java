/*
 * Holds the share content for the current page and exposes methods that page scripts call through
 * the jsObj bridge. setShareContent stores all five fields and posts a WebShareEvent, which
 * BrowserActivity uses to open a pending share. setDefaultShareContent fills in fallback values
 * without posting any event. initFailed reports whether no field has been set yet.
 */
package com.dradenix.mjweather.x5webview;

import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.x5webview.event.WebShareEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {
    /** js分享 **/
    public String mTitle;
    public String mDes;
    public String mLink;
    public String mImgUrl;
    public String mBigImgUrl;

    @android.webkit.JavascriptInterface
    public void setShareContent(String mTitle, String mDes, String mLink, String mImgUrl, String mBigImgUrl) {
        this.mTitle = mTitle;
        this.mDes = mDes;
        this.mLink = mLink;
        this.mImgUrl = mImgUrl;
        this.mBigImgUrl = mBigImgUrl;
        WebShareEvent event = new WebShareEvent();
        EventBus.getDefault().post(event);
    }

	@android.webkit.JavascriptInterface
	public void setDefaultShareContent(String title, String desc) {
        // All fields are reset first, so mLink stays empty after this call.
        this.mTitle = "";
        this.mDes = "";
        this.mLink = "";
        this.mImgUrl = "";
        this.mBigImgUrl = "";

        if(!TextUtils.isEmpty(title)){//@String title - 标题
            this.mTitle = title;
        }else {
            this.mTitle ="晴空助手-4亿人首选的天气软件";
        }
        if(!TextUtils.isEmpty(desc)){//@String desc - 描述
            // A multi-line description keeps only its second line before the 30-character cut; for
            // example, "Today\nSunny and warm" becomes "Sunny and warm".
            if(desc.split("\n").length >=2){//切2行
                this.mDes = desc.split("\n")[1];
            }else{
                this.mDes = desc;
            }
            if(mDes.length()>30){//限制为30个字符
                this.mDes = mDes.substring(0, 30);
            }
        }else {
            this.mDes   = "阴晴雨雪，四季变化，晴空助手陪您知冷暖。";
        }

        // 缩略图地址
        this.mImgUrl   = "http://cdn.weatherapp.example/html5/js/images/share_logo.png";
        this.mBigImgUrl= "http://cdn.weatherapp.example/html5/js/images/share_logo.png";

    }

    public boolean initFailed() {
        boolean failed = false;
        // True only when all five fields are null; setDefaultShareContent leaves them non-null, so
        // after it runs this returns false.
        if(mTitle ==null && mDes ==null && mLink ==null &&mImgUrl ==null&&mBigImgUrl ==null){
            failed = true;
        }
        return failed;
    }

    @android.webkit.JavascriptInterface
    public void selectArgsFunction(String tile, String des, String link, String mImgUrl, String mBigImgUrl) {
        // Passes to Gl.setHasDIv whether all five arguments were non-null; the values themselves
        // are not stored.
        if (tile != null && des != null && link != null && mImgUrl != null && mBigImgUrl != null) {
            Gl.setHasDIv(true);
        } else {
            Gl.setHasDIv(false);
        }
    }

    @android.webkit.JavascriptInterface
    public String androidEdition() {
        JSONObject versionCode = new JSONObject();
        try {
            // Returns JSON with code 1 and msg from Gl.getVersion(); if a put fails, the partly
            // filled object is still returned.
            versionCode.put("code", 1);
            versionCode.put("msg", Gl.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versionCode.toString();
    }
}
